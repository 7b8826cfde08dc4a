/*
 * List item holder that shows one native ad inside a NativeAdLayout. Each bind covers the item
 * with a shade view and schedules hideShadeRunnable to hide it 500 ms later. It then rebuilds the
 * ad the same way every time: unregister, inflate a new view, add the options control, copy the
 * text and register clicks. onDetached cancels the pending hide, so it cannot fire for a holder
 * that has left the screen.
 */
package ads;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.ss.squarehome2.R;

import e.b.c.adapter.ItemHolder;

import java.util.ArrayList;
import java.util.List;

public class NativeAdViewHolder extends ItemHolder{
    /**
     * Covers the ad while it is rebound; it is shown at each bind and set to GONE by
     * hideShadeRunnable.
     */
    public View shadeView;
    public NativeAdLayout adContainer;
    public NativeAdViewHolder(View itemView) {
        super(itemView);
        shadeView = itemView.findViewById(R.id.imageShade);
        adContainer = (NativeAdLayout) itemView.findViewById(R.id.layoutNativeAd);
    }

    @Override
    public void bind(Object data, int position) {
        NativeAd nativeAd = (NativeAd) data;
        setData(nativeAd);
        shadeView.setVisibility(View.VISIBLE);
        shadeView.postDelayed(hideShadeRunnable,500);
        // A recycled holder may receive the same ad again or a different one, so the ad is
        // unregistered before it is registered on the new view.
        nativeAd.unregisterView();
        LinearLayout adView = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.layout_tile_calendar, adContainer, false);
        // Removing the old view means each bind leaves exactly one inflated layout in the
        // container.
        adContainer.removeAllViews();
        adContainer.addView(adView);
        LinearLayout adChoicesContainer =  adContainer.findViewById(R.id.btnTag);
        AdOptionsView adOptionsView = new AdOptionsView(getContext(), nativeAd, adContainer);
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);
        AdIconView nativeAdIcon = adView.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
        MediaView nativeAdMedia = adView.findViewById(R.id.native_ad_media);
        TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
        TextView nativeAdBody = adView.findViewById(R.id.native_ad_body);
        TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
        Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);
        // Setting the Text
        nativeAdTitle.setText(nativeAd.getAdvertiserName());
        nativeAdBody.setText(nativeAd.getAdBodyText());
        nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
        // INVISIBLE keeps the button's space when the ad has no call to action.
        nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        sponsoredLabel.setText(nativeAd.getSponsoredTranslation());
        // Register the Title and CTA button to listen for clicks.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        nativeAd.registerViewForInteraction(
                adView,
                nativeAdMedia,
                nativeAdIcon,
                clickableViews);
    }

    @Override
    public void onAttached() {
        super.onAttached();
    }

    @Override
    public void onDetached() {
        super.onDetached();
        // Without this, a bind made shortly before detaching would still run the hide 500 ms
        // later.
        shadeView.removeCallbacks(hideShadeRunnable);
    }
    /**
     * Field initializers run before the constructor body, but run only reads shadeView when it
     * executes, after the constructor has assigned it.
     */
    public Runnable hideShadeRunnable = new Runnable() {
        @Override
        public void run() {
            shadeView.setVisibility(View.GONE);
        }
    };
}

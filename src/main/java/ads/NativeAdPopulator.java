/*
 * Fills a container with a freshly inflated native ad view and slides it into place. bindAd
 * detaches the ad from any earlier views and rebuilds the layout. It then adds the ad options
 * control, copies the ad's text into the child views, registers the tree for clicks, and posts an
 * upward slide. The container must be a NativeAdLayout, because it is cast to one for the options
 * view.
 */
package ads;

import android.animation.ObjectAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.anim.ExpInterpolator;

import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.ss.squarehome2.R;

import java.util.ArrayList;
import java.util.List;

public class NativeAdPopulator {
    /**
     * Takes the ad as Object; anything other than a NativeAd throws ClassCastException. Always
     * returns true.
     */
    public boolean bindAd(Object data, final ViewGroup container) {
        NativeAd ad = (NativeAd) data;
        // Unregistering first lets the same ad be registered again on the new layout without
        // staying tied to its earlier views.
        ad.unregisterView();
        container.setVisibility(View.VISIBLE);

        //recreate ad layout
        LinearLayout adView = (LinearLayout) LayoutInflater.from(container.getContext()).inflate(R.layout.layout_tile_analog_clock, container, false);
        adView.setBackgroundColor(0x20ffffff);
        container.removeAllViews();
        container.addView(adView);

        //ad tag
        LinearLayout adChoicesContainer = (LinearLayout) container.findViewById(R.id.btnTag);
        AdOptionsView adOptionsView = new AdOptionsView(container.getContext(), ad, (NativeAdLayout) container);
        adOptionsView.setIconColor(0xfffdfdfd);
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        AdIconView nativeAdIcon = (AdIconView) adView.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = (TextView) adView.findViewById(R.id.native_ad_title);
        MediaView nativeAdMedia = (MediaView) adView.findViewById(R.id.native_ad_media);
        TextView nativeAdSocialContext = (TextView) adView.findViewById(R.id.native_ad_social_context);
        TextView nativeAdBody = (TextView) adView.findViewById(R.id.native_ad_body);
        TextView sponsoredLabel = (TextView) adView.findViewById(R.id.native_ad_sponsored_label);
        TextView nativeAdCallToAction = (TextView) adView.findViewById(R.id.native_ad_call_to_action);

        // Setting the Text
        nativeAdTitle.setText(ad.getAdvertiserName());
        nativeAdBody.setText(ad.getAdBodyText());
        nativeAdSocialContext.setText(ad.getAdSocialContext());
        // INVISIBLE rather than GONE keeps the button's space, so the layout does not shift when
        // an ad has no call to action.
        nativeAdCallToAction.setVisibility(ad.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(ad.getAdCallToAction());
        sponsoredLabel.setText(ad.getSponsoredTranslation());


        // Register the Title and CTA button to listen for clicks.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        // Only the title and call-to-action are clickable; the media and icon views are passed
        // separately for the ad to fill.
        ad.registerViewForInteraction(
                adView,
                nativeAdMedia,
                nativeAdIcon,
                clickableViews);
        //animate
        container.post(new Runnable() {
            @Override
            public void run() {
                ObjectAnimator animator = ObjectAnimator.ofFloat(container, View.TRANSLATION_Y,container.getHeight(),0);
                animator.setDuration(500);
                animator.setInterpolator(ExpInterpolator.INSTANCE);
                animator.start();
            }
        });
        return true;
    }
}

/*
 * A tile showing one contact: the contact's photo when it has one, otherwise the initial of the
 * name; the name is written at the bottom unless a photo is shown without names. A tap flashes the
 * tile's cell and opens the contact.
 */
package com.ss.squarehome2;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.ss.effect.ViewFlash;

import java.io.InputStream;

/**
 * Keeps one contact and its decoded photo, loaded as soon as setContact receives a different
 * contact, so drawing only reads the cached bitmap. Tile's onDraw fills the background and then
 * calls drawContent with the tile spacing as padding. drawContent draws either the photo or a
 * large centred initial, and then the name if showsName allows it. Subclasses can override
 * showsName to hide the name.
 */
public class TileContact extends Tile {
    private final Paint paintText = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paintPhoto = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Rect rect = new Rect();
    private Contacts.Contact contact;
    private Bitmap photo;
    private boolean showNameOnPhoto;

    public TileContact(Context context) {
        super(context);
    }

    public void setShowNameOnPhoto(boolean show) {
        showNameOnPhoto = show;
        invalidate();
    }

    public void setContact(Contacts.Contact contact) {
        // The check compares object identity, so passing the same object again skips the photo
        // reload, while an equal but distinct contact reloads it.
        if (this.contact != contact) {
            this.contact = contact;
            photo = loadPhoto(contact);
            invalidate();
        }
    }

    private Bitmap loadPhoto(Contacts.Contact contact) {
        // Without a uri there is no photo, so the tile falls back to the initial.
        if (contact == null || contact.uri == null)
            return null;
        // The stream is closed by try-with-resources; any failure, like a missing photo stream,
        // leaves photo null.
        try (InputStream in = ContactsContract.Contacts.openContactPhotoInputStream(getContext().getContentResolver(), contact.uri)) {
            return in == null ? null : BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Whether the name is written on the tile.
     */
    boolean showsName() {
        return photo == null || showNameOnPhoto;
    }

    @Override
    public void onClick() {
        if (getParent() instanceof android.view.View)
            ViewFlash.flash((android.view.View) getParent());
        if (contact != null && contact.uri != null) {
            Intent intent = new Intent(Intent.ACTION_VIEW, contact.uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                getContext().startActivity(intent);
            } catch (Exception e) {
            }
        }
    }

    @Override
    protected void drawContent(Canvas canvas, int pad) {
        if (contact == null)
            return;
        int w = getWidth(), h = getHeight();
        // A null name acts as empty, which draws no initial and an empty label.
        String name = contact.name == null ? "" : contact.name;
        paintText.setColor(getTextColor());
        if (photo != null) {
            rect.set(pad, pad, w - pad, h - pad);
            canvas.drawBitmap(photo, null, rect, paintPhoto);
        } else if (!name.isEmpty()) {
            // The initial is sized to the shorter side; for example, a 200 by 200 tile gives a
            // text size of 80.
            paintText.setTextSize(Math.min(w, h) / 2.5f);
            String initial = name.substring(0, 1).toUpperCase();
            canvas.drawText(initial, (w - paintText.measureText(initial)) / 2,
                    h / 2f - (paintText.ascent() + paintText.descent()) / 2, paintText);
        }
        if (showsName()) {
            paintText.setTextSize(Math.min(w, h) / 8f);
            // Four paddings are taken from the width, two on each side, before the name is cut
            // with an ellipsis.
            String label = TextUtils.ellipsize(name, new android.text.TextPaint(paintText), w - pad * 4,
                    TextUtils.TruncateAt.END).toString();
            // The baseline sits two paddings plus the descent above the bottom, so descenders stay
            // inside the tile.
            canvas.drawText(label, pad * 2, h - pad * 2 - paintText.descent(), paintText);
        }
    }
}

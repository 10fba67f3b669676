package com.ixrinia.android.apps.oppomkt.utilities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.widget.Toast;

import com.ixrinia.android.apps.oppomkt.LoginActivity;
import com.ixrinia.android.apps.oppomkt.R;
import com.ixrinia.android.apps.oppomkt.preferences.PrefManager;

/**
 * Helpers shared by the screens: the plain message dialog, the notification badge and the steps
 * after log-out.
 */
public class AppConstants {

    public static void showDialog(String title, String message, Context context) {
        // A reply can arrive after its screen has gone: a fragment then has no activity, and a
        // dialog on a finishing activity would outlive its window.
        if (context == null || context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * Puts the count on the badge layer of the notification icon; a count of 0 draws no badge.
     */
    public static void setBadgeCountG(Context context, LayerDrawable icon, int count, String screen) {
        icon.mutate();
        icon.setDrawableByLayerId(R.id.ic_badge, new BadgeDrawable(context, count));
        icon.invalidateSelf();
    }

    /**
     * Forgets the stored login, so that LoginActivity asks again, and opens it.
     */
    public static void LogoutAlert(Context context) {
        PrefManager prefManager = new PrefManager(context);
        prefManager.setFirstTimeLogin(true);
        prefManager.setUserID("");
        prefManager.setPassword("");
        Toast.makeText(context, "You have been logged out.", Toast.LENGTH_SHORT).show();
        Intent intent = new Intent(context, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    /** A red circle with the count in white, drawn in the top right of its bounds. */
    public static class BadgeDrawable extends Drawable {
        public final int count;
        private final Paint circle = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);

        BadgeDrawable(Context context, int count) {
            this.count = count;
            circle.setColor(Color.RED);
            text.setColor(Color.WHITE);
            text.setTextAlign(Paint.Align.CENTER);
            text.setTextSize(10 * context.getResources().getDisplayMetrics().scaledDensity);
        }

        @Override
        public void draw(Canvas canvas) {
            if (count <= 0) {
                return;
            }
            Rect bounds = getBounds();
            float radius = Math.min(bounds.width(), bounds.height()) / 3f;
            float cx = bounds.right - radius;
            float cy = bounds.top + radius;
            canvas.drawCircle(cx, cy, radius, circle);
            String label = count > 99 ? "99+" : String.valueOf(count);
            canvas.drawText(label, cx, cy - (text.descent() + text.ascent()) / 2, text);
        }

        @Override
        public void setAlpha(int alpha) {
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}

/*
 * Shows toasts on the main thread in response to messages. A what of 11 shows a short toast a
 * third of the way down the screen, 12 a centred one, and 13 a custom toast with an image above
 * text. Each new toast is stored in ToastUtil.toast, replacing the previous reference, and any
 * other what value is ignored.
 */
package com.talvetor.guahao.util;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talvetor.plat.guizhou.R;

class ToastHandler extends Handler {

    public Context context;

    public ToastHandler(Context context) {
        // Bound to the main looper, so a message sent from any thread shows its toast on the UI
        // thread.
        super(Looper.getMainLooper());
        // Keeps the application context, so this handler holds no reference to an activity.
        this.context = context.getApplicationContext();
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        if (msg.what == 11) {

            // msg.obj must be a String here and in the other two branches.
            String text = (String) msg.obj;
            // A third of the screen height, so a 1920 px screen gives an offset of 640 px from the
            // top.
            int yOffset = ScreenUtils.getScreenHeight(context) / 3;

            ToastUtil.toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
            ToastUtil.toast.setGravity(Gravity.TOP, 0, yOffset);
            ToastUtil.toast.show();

        } else if (msg.what == 12) {

            String text = (String) msg.obj;

            ToastUtil.toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
            ToastUtil.toast.setGravity(Gravity.CENTER, 0, 0);
            ToastUtil.toast.show();

        } else if (msg.what == 13) {
            // arg1 carries a drawable resource id, shown above the text.
            int imageId = msg.arg1;
            String text = (String) msg.obj;

            ToastUtil.toast = new Toast(context);

            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.VERTICAL);
            // setPadding takes raw pixels, so this is 20 px on every side.
            layout.setPadding(20, 20, 20, 20);

            ImageView image = new ImageView(context);
            image.setImageResource(imageId);

            TextView detail = new TextView(context);
            detail.setText(text);
            // 15 is in scaled pixels, the default unit for setTextSize.
            detail.setTextSize(15);
            detail.setTextColor(Color.WHITE);
            detail.setGravity(Gravity.CENTER);

            layout.addView(image);
            layout.addView(detail);
            layout.setGravity(Gravity.CENTER);
            layout.setBackgroundResource(R.drawable.record_bg);

            int yOffset = ScreenUtils.getScreenHeight(context) / 3;

            ToastUtil.toast.setView(layout);
            ToastUtil.toast.setGravity(Gravity.TOP, 0, yOffset);
            ToastUtil.toast.show();
        }
    }
}

/*
 * Shows an admin notification dialog whose content depends on mode: 1 shows text, 2 an image
 * loaded with Picasso, 3 a video played from a URI, and 0 shows nothing. Any other nonzero mode
 * still shows the dialog but skips both the visibility setup and showButton. Tapping the text,
 * image or video opens the notification's link through an ACTION_VIEW intent when one is set, then
 * dismisses. The dialog starts non-cancelable; showButton reveals the close button and allows
 * cancelling three seconds after the dialog is built.
 */
package com.melvoria.kavithaisolai.diolog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.squareup.picasso.Picasso;
import com.melvoria.kavithaisolai.R;
import com.melvoria.kavithaisolai.network.response.AdminNotification;

public class ViewDialog {

        /**
         * These view fields are overwritten by each showDialog call, and the delayed runnable in
         * showButton reads dialogBtn_cancel when it runs, not when it was posted.
         */
        TextView text;
        ImageView image;
        Button dialogBtn_cancel;
         TextView clickhere_btn;
         VideoView video;


        public void showDialog(final Activity activity, int mode, final AdminNotification newNotification) {
            // Mode 0 returns without creating a dialog.
            if (mode != 0){
                final Dialog dialog = new Dialog(activity);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setCancelable(false);
                dialog.setContentView(R.layout.admin_notification_view);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                text = dialog.findViewById(R.id.admin_message);
                image = dialog.findViewById(R.id.admin_imageView);
                video = dialog.findViewById(R.id.admin_videoView);
                clickhere_btn = dialog.findViewById(R.id.admin_link_btn);
                dialogBtn_cancel = dialog.findViewById(R.id.close_ad_splash);

                // The link button is hidden when the link is null or empty; a null check comes
                // first so equals is never called on null.
                if(newNotification.getAdminNotificationData().getLink() == null || newNotification.getAdminNotificationData().getLink().equals("")){
                    clickhere_btn.setVisibility(View.GONE);
                }


                if(mode == 1){
                    text.setText(newNotification.getAdminNotificationData().getText());
                    text.setVisibility(View.VISIBLE);
                    image.setVisibility(View.GONE);
                    video.setVisibility(View.GONE);
                    showButton(activity, dialog);
                } else if(mode == 2){
                    // Picasso loads the image asynchronously, so it appears in the view once
                    // fetched while the dialog is already showing.
                    Picasso.get().load(newNotification.getAdminNotificationData().getImage()).into(image);
                    // Only the exact string "no" hides the text; any other value, such as "yes",
                    // shows it.
                    if(newNotification.getAdminNotificationData().getIsText().equals("no")){
                        text.setVisibility(View.GONE);
                    } else {
                        text.setVisibility(View.VISIBLE);
                        text.setText(newNotification.getAdminNotificationData().getText());
                    }
                    image.setVisibility(View.VISIBLE);
                    video.setVisibility(View.GONE);
                    showButton(activity, dialog);

                } else if(mode == 3){
                    // The video string is parsed as a URI and handed to the VideoView, which
                    // begins playback once its surface is ready even though start() runs before it
                    // is made visible.
                    Uri uri = Uri.parse(newNotification.getAdminNotificationData().getVideo());
                    if(newNotification.getAdminNotificationData().getIsText().equals("no")){
                        text.setVisibility(View.GONE);
                    } else {
                        text.setVisibility(View.VISIBLE);
                        text.setText(newNotification.getAdminNotificationData().getText());
                    }
                    video.setVideoURI(uri);
                    video.start();
                    image.setVisibility(View.GONE);
                    video.setVisibility(View.VISIBLE);
                    showButton(activity, dialog);

                }

                // The image, text and video listeners follow one rule: a null or empty link just
                // dismisses, otherwise the link opens in whatever activity handles ACTION_VIEW and
                // then the dialog is dismissed; if no activity can handle it, startActivity throws
                // ActivityNotFoundException.
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(newNotification.getAdminNotificationData().getLink() == null || newNotification.getAdminNotificationData().getLink().equals("")){
                            dialog.dismiss();
                        } else {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(newNotification.getAdminNotificationData().getLink()));
                            activity.startActivity(intent);
                            dialog.dismiss();
                        }
                    }
                });
                text.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(newNotification.getAdminNotificationData().getLink() == null || newNotification.getAdminNotificationData().getLink().equals("")){
                            dialog.dismiss();
                        } else {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(newNotification.getAdminNotificationData().getLink()));
                            activity.startActivity(intent);
                            dialog.dismiss();
                        }
                    }
                });
                video.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(newNotification.getAdminNotificationData().getLink() == null || newNotification.getAdminNotificationData().getLink().equals("")){
                            dialog.dismiss();
                        } else {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(newNotification.getAdminNotificationData().getLink()));
                            activity.startActivity(intent);
                            dialog.dismiss();

                        }

                    }
                });


                dialogBtn_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });

                // Same view as dialogBtn_cancel, so this listener replaces the dismiss listener
                // set just above and the button calls cancel() instead.
                Button close = dialog.findViewById(R.id.close_ad_splash);
                close.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialog.cancel();
                    }
                });
                dialog.show();
            }
        }

    /**
     * Posts to the button's message queue for 3000 ms. Until it runs, the setCancelable(false)
     * from showDialog keeps back presses and outside taps from closing the dialog; afterwards both
     * close it.
     */
    private void showButton(final Activity activity, final Dialog dialog) {
        dialogBtn_cancel.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The check skips touching views and dialog flags once the activity is finishing,
                // since its window may already be going away.
                if (!activity.isFinishing()) {
                    dialogBtn_cancel.setVisibility(View.VISIBLE);
                    dialog.setCanceledOnTouchOutside(true);
                    dialog.setCancelable(true);
                }
            }
        }, 3000);
    }
    }

/*
 * Shows the favourites list: each row has an initial badge, author, poem text and category, plus
 * copy, remove and share buttons. The constructor keeps the caller's list, and getItemCount,
 * onBindViewHolder and the remove handler all work on that one list, so removing a row also
 * shrinks the caller's list. onCreateViewHolder picks a badge colour that later binds read from a
 * shared field. Each button first records an analytics event through logEvents, then copies the
 * row's text, removes the row from the list and the database, or opens a share chooser.
 */
package com.melvoria.kavithaisolai.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.amulyakhare.textdrawable.TextDrawable;
import com.facebook.ads.NativeBannerAd;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.melvoria.kavithaisolai.R;
import com.melvoria.kavithaisolai.database.DBManager;
import com.melvoria.kavithaisolai.database.FavouriteData;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Random;

public class FavouriteTabAdapter extends RecyclerView.Adapter<FavouriteTabAdapter.ViewHolder> {
    Context context;
    NativeBannerAd nativeBannerAd;
    FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Badge colour shared by all rows. Each inflation in onCreateViewHolder overwrites it with a
     * new random pick, and every bind uses the latest pick.
     */
    int randomcirclecolor;
    int[] authorNameColors = {
            R.color.vazhkai,
            R.color.vazhuthukal,
            R.color.thaai,
            R.color.thanthai,
            R.color.samugam,
            R.color.natpu,
            R.color.maalaivanakam,

    };
    int[] circleImagecolors;
    private static final int CONTENT_TYPE = 0;
    private List<FavouriteData> favouriteData = new ArrayList<>();
    private LayoutInflater mLayoutInflater;
    private ViewPager mViewPager;
    FavouriteTabAdapter mFavouriteTabAdapter;


    /**
     * The second assignment overwrites the first, so context ends up as the activity. Toasts, the
     * database, the share chooser and analytics all use it.
     */
    public FavouriteTabAdapter(FragmentActivity applicationContext, List<FavouriteData> favouriteData, Context context) {
        this.context = context;
        this.context = applicationContext;
        mLayoutInflater = LayoutInflater.from(applicationContext);
        this.favouriteData = favouriteData;

    }

    @Override
    public FavouriteTabAdapter.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());

        if (viewType == CONTENT_TYPE) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_tab_newsfeed, parent, false);
            // Picks one entry of the rainbow colour array at random. With n colours, nextInt(n)
            // gives an index from 0 to n-1.
            circleImagecolors = view.getResources().getIntArray(R.array.rainbow);
            randomcirclecolor = circleImagecolors[new Random().nextInt(circleImagecolors.length)];
            return new FavouriteTabAdapter.ViewHolder(view);
        } else {
            return null;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Every row is the same kind, so onCreateViewHolder always takes its content branch.
        return CONTENT_TYPE;
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        int viewType = getItemViewType(position);
        if (viewType == CONTENT_TYPE) {

            // An author name such as "kavi" gives a round badge showing "K". An empty name gets
            // "X" instead, because substring(0, 1) needs at least one character.
            if (favouriteData.get(position).getKavithai_authorname().length() > 0) {
                TextDrawable drawable1 = TextDrawable.builder().buildRound(favouriteData.get(position).getKavithai_authorname().substring(0, 1).toUpperCase(), randomcirclecolor);
                holder.card_circleImageView.setImageDrawable(drawable1);
            } else {
                TextDrawable drawable1 = TextDrawable.builder().buildRound("X", randomcirclecolor);
                holder.card_circleImageView.setImageDrawable(drawable1);
            }

            holder.mAuthorName.setText(favouriteData.get(position).getKavithai_authorname().toUpperCase());
            holder.mPostContent.setText(favouriteData.get(position).getKavithai_content());
            holder.mCategoryName.setText(favouriteData.get(position).getKavithai_categoryname());

            holder.mCopy_Btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    logEvents("content_copy");

                    // The clipboard text is the poem followed directly by the promotional line and
                    // the store link, with no separator. The Toast shows even when no clipboard
                    // service is returned.
                    ClipboardManager clipboard = (ClipboardManager) view.getContext().getSystemService(context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("kavithai", favouriteData.get(position).getKavithai_content() +
                            "From Kavithai Solai. Click to Download" + " " + "https://play.google.com/store/apps/details?id=com.melvoria.kavithaisolai");
                    if (clipboard != null) {
                        clipboard.setPrimaryClip(clip);
                    }

                    Toast.makeText(context, "Kavithai Copied", Toast.LENGTH_SHORT).show();
                }
            });

            holder.mFav_Btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    logEvents("remove_from_favourite");

                    // Ignores clicks when the list is already empty.
                    if (favouriteData.size() > 0) {
                        DBManager dbManager = new DBManager(context);
                        dbManager.open();

                        // The id is read from the item before it leaves the list, so the database
                        // call must come before remove.
                        dbManager.update(favouriteData.get(position).getId(), 1);
                        favouriteData.remove(position);
                        // notifyItemRemoved animates the row out, and notifyItemRangeChanged
                        // rebinds the rows from this position on, so their click handlers pick up
                        // their new positions. Example: with five favourites, removing position 1
                        // leaves four and rebinds from position 1 with a count of 4.
                        notifyItemRemoved(position);
                        notifyItemRangeChanged(position, favouriteData.size());
                        dbManager.close();
                        Toast.makeText(context, "Removed from favourites", Toast.LENGTH_SHORT).show();
                    }
                }
            });

            holder.mShare_Btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    logEvents("share");
                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    // The shared text joins the poem and the promotional line with two spaces. The
                    // chooser title comes from the share_using string resource.
                    sendIntent.putExtra(Intent.EXTRA_TEXT, favouriteData.get(position).getKavithai_content() + "  From Kavithai Solai. Click to Download" + " " + "https://play.google.com/store/apps/details?id=com.melvoria.kavithaisolai");
                    sendIntent.setType("text/plain");
                    context.startActivity(Intent.createChooser(sendIntent, context.getResources().getText(R.string.share_using)));
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return favouriteData.size();
    }


    /**
     * Looks up the analytics instance on each call and logs the named event with one "time"
     * parameter. That value is the current moment as weekday, day, month, year and 24-hour time,
     * in the default locale.
     */
    private void logEvents(String name) {
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        SimpleDateFormat sdf = new SimpleDateFormat("EEE, d MMM yyyy, HH:mm");
        String currentDateandTime = sdf.format(Calendar.getInstance().getTime());
        Bundle params = new Bundle();
        params.putString("time", currentDateandTime);
        mFirebaseAnalytics.logEvent(name, params);
    }

    /**
     * Finds each row view once per inflation, so binds don't repeat findViewById.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView mCategoryName, mAuthorName;
        TextView mPostContent;
        Button mCopy_Btn;
        Button mFav_Btn;
        Button mShare_Btn;
        ImageView card_circleImageView;

        public ViewHolder(View itemView) {
            super(itemView);
            mAuthorName = itemView.findViewById(R.id.tv_writer_name);
            mCategoryName = itemView.findViewById(R.id.tv_category_name);
            mPostContent = itemView.findViewById(R.id.card_post_content);
            mCopy_Btn = itemView.findViewById(R.id.btn_copy);
            mFav_Btn = itemView.findViewById(R.id.btn_favourite);
            mShare_Btn = itemView.findViewById(R.id.btn_share);
            card_circleImageView = itemView.findViewById(R.id.circle_imgview);
        }

    }
}

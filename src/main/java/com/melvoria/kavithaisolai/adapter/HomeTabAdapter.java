/*
 * Shows the home feed of user posts as cards, each with an author badge, category, text, rating
 * and time, plus copy, share and favourite buttons. The three-argument constructor stores the
 * page's UserPost, and getItemCount and each bind read their rows from that object's data. add and
 * addAll append to the adapter's own list. Each bind also tints the author, rating and time text
 * from three parallel seven-colour arrays chosen by position. Button handlers log an analytics
 * event through logEvents, then copy the post, share it, or save it through DBManager.
 */
package com.melvoria.kavithaisolai.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.amulyakhare.textdrawable.TextDrawable;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.melvoria.kavithaisolai.R;
import com.melvoria.kavithaisolai.database.DBManager;
import com.melvoria.kavithaisolai.network.response.UserPost;
import com.melvoria.kavithaisolai.network.response.UserPostDatum;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Random;

/*** Adapter used to show the feed of user posts.
 *
 */
public class HomeTabAdapter extends RecyclerView.Adapter<HomeTabAdapter.ViewHolder> {
    private String TAG = HomeTabAdapter.class.getSimpleName();
    /**
     * This adapter's own list. The constructor appends to it, and each bind replaces it with
     * userPost's data, which the click handlers then read when they run.
     */
    public List<UserPostDatum> userPostDatumList = new ArrayList<>();
    CardView cardView;
    Context context;
    /**
     * The most recently inflated row view. onBindViewHolder reads its resources, so a row must be
     * created before any bind, which is the order RecyclerView follows.
     */
    View inflatedView;
    private boolean status = false;
    private UserPost userPost;

    private FirebaseAnalytics mFirebaseAnalytics;
    int randomcirclecolor;
    int[] circleImagecolors;

    int[] authorNameColors = {
            R.color.vazhkai,
            R.color.vazhuthukal,
            R.color.thaai,
            R.color.thanthai,
            R.color.samugam,
            R.color.natpu,
            R.color.maalaivanakam,

    };
    int[] ratingColors = {
            R.color.thanthai,
            R.color.thaai,
            R.color.vazhuthukal,
            R.color.vazhkai,
            R.color.maalaivanakam,
            R.color.samugam,
            R.color.natpu,

    };
    int[] timeColors = {
            R.color.aanmigam,
            R.color.iyarkai,
            R.color.kalluri,
            R.color.kadhal,
            R.color.samugam,
            R.color.mazhalai,
            R.color.thaai,

    };


    private static final int CONTENT_TYPE = 0;

    public HomeTabAdapter(Context context) {
        this.context = context;

    }

    /**
     * Appends this page's posts to this adapter's list. showDelete is stored in status, which
     * the shown code uses only for the log line.
     */
    public HomeTabAdapter(UserPost userPost, Context context, boolean showDelete) {
        this.userPost = userPost;
        this.context = context;
        this.status = showDelete;
        userPostDatumList.addAll(userPost.getData());
        Log.d(TAG, "showDelete " + status);

    }

    /**
     * These helpers write to this adapter's list. After the first bind that list is userPost's own
     * data, so items added here are counted and shown on the next notify.
     */
    protected void add(UserPostDatum r) {
        userPostDatumList.add(r);
    }

    /**
     * Appends each item of androidList's data in order, one add call per item.
     */
    public void addAll(UserPost androidList) {
        for (UserPostDatum android : androidList.getData()) {
            add(android);
        }
    }

    /**
     * Appends one UserPostDatum built with its no-argument constructor.
     */
    public void addLoading() {
        add(new UserPostDatum());
    }

    @Override
    public HomeTabAdapter.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());

        if (viewType == CONTENT_TYPE) {
            // Inflates the same card layout as the favourites list and keeps it in inflatedView
            // for the colour lookup in onBindViewHolder.
            inflatedView = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_tab_newsfeed, parent, false);
            circleImagecolors = inflatedView.getResources().getIntArray(R.array.rainbow);
            randomcirclecolor = circleImagecolors[new Random().nextInt(circleImagecolors.length)];

            return new ViewHolder(inflatedView);
        } else {
            return null;
        }

    }

    @Override
    public int getItemViewType(int position) {
        return CONTENT_TYPE;
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        int viewType = getItemViewType(position);

        // Every bind resets the favourite button to ic_fav_fill. Without this, a recycled card
        // would keep the fav_tab background that a click set for an earlier post.
        holder.card_btn_favourite.setBackground(ContextCompat.getDrawable(context, R.drawable.ic_fav_fill));

        // Text colours cycle through the seven palette entries by position
        int positionInList = position % 7;
        // Example: position 9 gives index 2, so the author name uses thaai, the rating vazhuthukal
        // and the time kalluri. Position 16 gives the same colours.
        int authorNameColor = ContextCompat.getColor(context, authorNameColors[positionInList]);
        int ratingColor = ContextCompat.getColor(context, ratingColors[positionInList]);
        int timeColor = ContextCompat.getColor(context, timeColors[positionInList]);

        // The badge colour is picked again at random on every bind, so a card's badge can change
        // colour each time it scrolls back into view.
        circleImagecolors = inflatedView.getResources().getIntArray(R.array.rainbow);
        randomcirclecolor = circleImagecolors[new Random().nextInt(circleImagecolors.length)];

        holder.card_post_author_name.setTextColor(authorNameColor);
        holder.card_time_date_tv.setTextColor(timeColor);
        holder.card_post_rating_tv.setTextColor(ratingColor);

        if (viewType == CONTENT_TYPE) {

            // The listeners below read this field when clicked, not the item captured here, so
            // they see whatever list the latest bind stored.
            userPostDatumList = userPost.getData();
            final UserPostDatum mUserPost1 = userPostDatumList.get(position);

            holder.card_post_author_name.setText(mUserPost1.getAuthorName().toUpperCase());
            holder.card_post_category_name.setText(mUserPost1.getCategoryName());
            holder.card_post_content_tv.setText(mUserPost1.getPostContent());
            holder.card_post_rating_tv.setText(mUserPost1.getRating());
            holder.card_time_date_tv.setText(mUserPost1.getCreatedTime());

            if (userPostDatumList.get(position).getAuthorName().trim().length() > 0) {

                // Leading spaces are trimmed so the initial is the first visible letter. An empty
                // or blank name falls back to "X".
                TextDrawable drawable1 = TextDrawable.builder().buildRound(String.valueOf(userPostDatumList.get(position).getAuthorName().trim().charAt(0)).toUpperCase(), randomcirclecolor);
                holder.card_circleImageView.setImageDrawable(drawable1);

            } else {

                TextDrawable drawable1 = TextDrawable.builder().buildRound("X", randomcirclecolor);
                holder.card_circleImageView.setImageDrawable(drawable1);
            }

            holder.card_btn_copy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    logEvents("content_copy");
                    ClipboardManager clipboard = (ClipboardManager) view.getContext().getSystemService(context.CLIPBOARD_SERVICE);
                    // The clipboard text is the post text followed directly by the promotional
                    // line and the store link. The Toast appears only when a clipboard service was
                    // returned.
                    ClipData clip = ClipData.newPlainText("kavithai", userPostDatumList.get(position).getPostContent() +
                            "From Kavithai Solai. Click to Download" + " " + "https://play.google.com/store/apps/details?id=com.melvoria.kavithaisolai");
                    if (clipboard != null) {
                        clipboard.setPrimaryClip(clip);
                        Toast.makeText(context, "Kavithai copied", Toast.LENGTH_SHORT).show();

                    }

                }
            });


            holder.card_btn_share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    logEvents("share");
                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    // Unlike the favourites list, this share text has no space between the post
                    // and the promotional line.
                    sendIntent.putExtra(Intent.EXTRA_TEXT,
                            userPostDatumList.get(position).getPostContent() +
                                    "From Kavithai Solai. Click to Download" + " " + "https://play.google.com/store/apps/details?id=com.melvoria.kavithaisolai");
                    sendIntent.setType("text/plain");
                    context.startActivity(Intent.createChooser(sendIntent, context.getResources().getText(R.string.share_using)));

                }
            });

            holder.card_btn_favourite.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    logEvents("add_to_favourite");

                    // The background switches to fav_tab before the id is parsed, so it changes
                    // even if parsing or the insert then throws.
                    holder.card_btn_favourite.setBackground(ContextCompat.getDrawable(context, R.drawable.fav_tab));
                    // The post id must be a decimal integer string. Anything else, null included,
                    // makes parseInt throw NumberFormatException, and nothing is saved.
                    int kavithai_id = Integer.parseInt(userPostDatumList.get(position).getPostId());
                    String kavithai_content = userPostDatumList.get(position).getPostContent();
                    String kavithai_authorname = userPostDatumList.get(position).getAuthorName();
                    String kavithai_categoryname = userPostDatumList.get(position).getCategoryName();
                    // Opens a DBManager for this one insert and closes it right after, storing the
                    // id, text, author and category together.
                    DBManager dbManager = new DBManager(context);
                    dbManager.open();
                    dbManager.insert(kavithai_id, kavithai_content, kavithai_authorname, kavithai_categoryname);
                    dbManager.close();
                    Toast.makeText(context, "Added to Favourites", Toast.LENGTH_SHORT).show();

                }
            });
        }
    }


    @Override
    public int getItemCount() {

        // The row count comes from userPost, whose data add() appends to once a row is bound.
        return userPost.getData().size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView card_post_category_name, card_post_author_name;
        TextView card_post_content_tv;
        TextView card_post_rating_tv;
        TextView card_time_date_tv;
        RelativeLayout relativeLayout;
        RelativeLayout card_header;
        ImageView card_circleImageView;
        Button card_btn_copy;
        Button card_btn_share;
        Button card_btn_favourite;

        public ViewHolder(View itemView) {
            super(itemView);
            card_header = itemView.findViewById(R.id.cardView_header);
            relativeLayout = itemView.findViewById(R.id.card_relative);
            // cardView is an adapter field, not a holder field, so it holds the card of whichever
            // holder was created last.
            cardView = itemView.findViewById(R.id.home_cardview);
            card_post_author_name = itemView.findViewById(R.id.tv_writer_name);
            card_post_category_name = itemView.findViewById(R.id.tv_category_name);
            card_post_content_tv = itemView.findViewById(R.id.card_post_content);
            card_post_rating_tv = itemView.findViewById(R.id.card_post_rating_avg);
            card_btn_copy = itemView.findViewById(R.id.btn_copy);
            card_btn_share = itemView.findViewById(R.id.btn_share);
            card_btn_favourite = itemView.findViewById(R.id.btn_favourite);
            card_time_date_tv = itemView.findViewById(R.id.tv_time_date);
            card_circleImageView = itemView.findViewById(R.id.circle_imgview);
        }


    }

    /**
     * Logs the same way as the favourites adapter: one event named by the caller, with the current
     * time as weekday, day, month, year and 24-hour time under the "time" key.
     */
    private void logEvents(String name) {
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        SimpleDateFormat sdf = new SimpleDateFormat("EEE, d MMM yyyy, HH:mm");
        String currentDateandTime = sdf.format(Calendar.getInstance().getTime());
        Bundle params = new Bundle();
        params.putString("time", currentDateandTime);
        mFirebaseAnalytics.logEvent(name, params);
    }

}

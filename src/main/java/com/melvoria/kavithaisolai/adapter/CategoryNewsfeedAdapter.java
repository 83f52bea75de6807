/*
 * Feeds a RecyclerView with post cards drawn from a UserPost: each card shows author, category,
 * content, rating and time, a colored round initial, and copy, share and favourite buttons. Item
 * count and bound rows come from userPost's data, while the click handlers read userPostDatumList,
 * which each bind points at that same data. Text colors cycle through three seven-entry color
 * arrays by position, and the circle color is picked at random from a rainbow array. Each button
 * tap logs an analytics event before acting, and favourite writes the post to the local database
 * through DBManager.
 */
package com.melvoria.kavithaisolai.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.amulyakhare.textdrawable.TextDrawable;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.melvoria.kavithaisolai.R;
import com.melvoria.kavithaisolai.database.DBManager;
import com.melvoria.kavithaisolai.network.response.UserPost;
import com.melvoria.kavithaisolai.network.response.UserPostDatum;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Random;

public class CategoryNewsfeedAdapter extends RecyclerView.Adapter<CategoryNewsfeedAdapter.ViewHolder> {

    private String TAG = "NewsFeedAdapter";
    private String url;
    /**
     * This adapter's own list. Each bind reassigns it, and the click handlers read it at tap
     * time.
     */
    public List<UserPostDatum> userPostDatumList;
    Context context;
    /**
     * Random pick from circleImagecolors; onCreateViewHolder and every bind replace it, so the
     * same row can get a different circle color each time it is rebound.
     */
    int randomcirclecolor;
    int [] circleImagecolors;
    /**
     * The only view type; getItemViewType returns it for every position, so every row is inflated
     * and bound as a post card.
     */
    private static final int CONTENT_TYPE = 0;
    private UserPost userPost;
    private boolean status = false;
    private String mCategoryId;

    private FirebaseAnalytics mFirebaseAnalytics;
    View rootView;
    int[] authorNameColors = {
            R.color.vazhkai,
            R.color.vazhuthukal,
            R.color.thaai,
            R.color.thanthai,
            R.color.samugam,
            R.color.natpu,
            R.color.maalaivanakam
    };
    int[] ratingColors = {
            R.color.thanthai,
            R.color.thaai,
            R.color.vazhuthukal,
            R.color.vazhkai,
            R.color.maalaivanakam,
            R.color.samugam,
            R.color.natpu
    };
    int[] timeColors = {
            R.color.aanmigam,
            R.color.iyarkai,
            R.color.kalluri,
            R.color.kadhal,
            R.color.samugam,
            R.color.mazhalai,
            R.color.thaai
    };

    public CategoryNewsfeedAdapter(Context context) {
        this.context = context;
    }

    /**
     * showDelete is stored in status and written to the debug log under TAG.
     */
    public CategoryNewsfeedAdapter(UserPost userPost, Context context,String categoryId,boolean showDelete) {
        this.context = context;
        this.userPost = userPost;
        this.mCategoryId = categoryId;
        this.status = showDelete;
        Log.d(TAG,"showDelete "+status);
    }

    @Override
    public int getItemViewType(int position) {
        return CONTENT_TYPE;
    }

    /**
     * Appends to this adapter's list, which after the first bind is userPost's data.
     */
    public void addAll(UserPost postContent) {
        for (UserPostDatum result : postContent.getData()) {
            add(result);
        }
    }

    /**
     * Appends without notifying the RecyclerView, so the caller has to call a notify method before
     * new rows show.
     */
    protected void add(UserPostDatum r) {
        userPostDatumList.add(r);
    }

    public void addLoading() {
        // Appends a blank UserPostDatum as a placeholder row; because every type is CONTENT_TYPE,
        // it is bound through the same card path as a post.
        add(new UserPostDatum());
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        ViewHolder viewHolder = null;
        if (viewType == CONTENT_TYPE) {
            // rootView keeps the most recently inflated row; onBindViewHolder reads its Resources,
            // so a holder must be created before the first bind, which RecyclerView's call order
            // ensures.
            rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_tab_newsfeed, parent, false);
            Resources resources = rootView.getResources();
            circleImagecolors = resources.getIntArray(R.array.rainbow);
            Random mRandom = new Random();
            randomcirclecolor = circleImagecolors[mRandom.nextInt(circleImagecolors.length)];
            viewHolder = new ViewHolder(rootView);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final CategoryNewsfeedAdapter.ViewHolder viewHolder, int position) {
        final int viewType = getItemViewType(position);

        final Button favButton = viewHolder.card_btn_favourite;
        // Every bind resets the button to ic_fav_fill, so the fav_tab look set by a tap is lost
        // when the row is rebound or recycled.
        favButton.setBackground(ContextCompat.getDrawable(context,R.drawable.ic_fav_fill));

        // position % 7 keeps the index inside the seven-entry arrays: position 9 uses index 2 of
        // each, so rows 2 and 9 share colors.
        int authorNameColor = ContextCompat.getColor(context, authorNameColors[position%7]);
        int ratingColor = ContextCompat.getColor(context, ratingColors[position%7]);
        int timeColor = ContextCompat.getColor(context, timeColors[position%7]);
        Resources resources = rootView.getResources();
        circleImagecolors = resources.getIntArray(R.array.rainbow);
        Random random = new Random();
        // A fresh random rainbow color on each bind; the value chosen in onCreateViewHolder is
        // overwritten here before it is used.
        randomcirclecolor = circleImagecolors[random.nextInt(circleImagecolors.length)];
        viewHolder.card_post_author_name.setTextColor(authorNameColor);
        viewHolder.card_time_date_tv.setTextColor(timeColor);
        viewHolder.card_post_rating_tv.setTextColor(ratingColor);

        // Points the list at this adapter's data so the click handlers below read from it.
        userPostDatumList = userPost.getData();
        // getItemCount counts this same list, so position is in range whenever RecyclerView calls
        // bind.
        final UserPostDatum postContent = userPostDatumList.get(position);
        if (viewType == CONTENT_TYPE)
        {
            // Uppercases in the default locale; a null author name throws NullPointerException
            // here.
            viewHolder.card_post_author_name.setText(postContent.getAuthorName().toUpperCase());
            viewHolder.card_post_category_name.setText(postContent.getCategoryName());
            viewHolder.card_post_content_tv.setText(postContent.getPostContent());
            viewHolder.card_post_rating_tv.setText(postContent.getRating());
            viewHolder.card_time_date_tv.setText(postContent.getCreatedTime());

            // Uses the uppercased initial of the trimmed author name. An empty or blank name shows
            // "X".
            if(userPostDatumList.get(position).getAuthorName().trim().length()>0) {
                TextDrawable drawable = TextDrawable.builder().buildRound(String.valueOf(userPostDatumList.get(position).getAuthorName().trim().charAt(0)).toUpperCase(), randomcirclecolor);
                viewHolder.card_circleImageView.setImageDrawable(drawable);
            } else{
                TextDrawable drawable = TextDrawable.builder().buildRound("X",randomcirclecolor);
                viewHolder.card_circleImageView.setImageDrawable(drawable);
            }

            // The listeners capture the bind-time position, so a tap reads whatever item sits at
            // that index in userPostDatumList when it happens.
            viewHolder.card_btn_copy.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    logEvents("content_copy");

                    Context context = view.getContext();
                    ClipboardManager clipboard = (ClipboardManager)context.getSystemService(Context.CLIPBOARD_SERVICE);
                    // The clip is the post content followed immediately by the app's store-link
                    // suffix, under the label kavithai.
                    ClipData clip = ClipData.newPlainText("kavithai",userPostDatumList.get(position).getPostContent()+"From Kavithai Solai. Click to Download https://play.google.com/store/apps/details?id=com.melvoria.kavithaisolai" );
                    // getSystemService can return null, so the clip is set only when a clipboard
                    // exists; the toast shows either way.
                    if(clipboard!=null) {
                        clipboard.setPrimaryClip(clip);
                    }
                    Toast.makeText(CategoryNewsfeedAdapter.this.context, "Kavithai Copied", Toast.LENGTH_SHORT).show();
                }
            });

            viewHolder.card_btn_share.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    logEvents("share");

                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    // The shared text is the content, two spaces, then the store-link suffix.
                    sendIntent.putExtra(Intent.EXTRA_TEXT,userPostDatumList.get(position).getPostContent()+"  From Kavithai Solai. Click to Download https://play.google.com/store/apps/details?id=com.melvoria.kavithaisolai");
                    sendIntent.setType("text/plain");
                    // createChooser makes the user pick a target app each time, titled with the
                    // share_using string, and is started from the adapter's context.
                    context.startActivity(Intent.createChooser(sendIntent, context.getResources().getText(R.string.share_using)));
                }
            });

            viewHolder.card_btn_favourite.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    logEvents("add_to_favourite");

                    // Post ids arrive as strings; a null or non-numeric id makes parseInt throw
                    // before the button or database changes.
                    int id = Integer.parseInt(userPostDatumList.get(position).getPostId());

                    String Ucontent = userPostDatumList.get(position).getPostContent();
                    String Uwriter = userPostDatumList.get(position).getAuthorName();
                    String Ucategory = userPostDatumList.get(position).getCategoryName();
                    favButton.setBackground(ContextCompat.getDrawable(CategoryNewsfeedAdapter.this.context,R.drawable.fav_tab));
                    DBManager dbManager = new DBManager(context);

                    // Each tap opens a DBManager, inserts id, content, author and category, then
                    // closes it, so no connection is held between taps.
                    dbManager.open();
                    dbManager.insert(id,Ucontent,Uwriter,Ucategory);
                    dbManager.close();
                    Toast.makeText(context, "Added to Favourites", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Counts userPost's data.
        return userPost.getData().size();
    }

    private void logEvents(String item_name) {
        // Gets the FirebaseAnalytics handle and builds the time string on every call; the event
        // name is the caller's label and the time uses weekday, day, month, four-digit year and
        // 24-hour form in the default locale.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        DateFormat formatter = new SimpleDateFormat("EEE, d MMM yyyy, HH:mm");
        Calendar calendar = Calendar.getInstance();
        String currentDateTime = formatter.format(calendar.getTime());

        //Logging the event with the current time.
        Bundle params = new Bundle();
        params.putString("time",currentDateTime);
        mFirebaseAnalytics.logEvent(item_name, params);
    }

    /**
     * Looks up the card's views once per holder so binds don't repeat findViewById; as an inner
     * class, each holder keeps a reference to the adapter.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView card_post_author_name, card_time_date_tv, card_post_category_name , card_post_content_tv, card_post_rating_tv;
        Button card_btn_copy, card_btn_share,card_btn_favourite;
        ImageView card_circleImageView;

        public ViewHolder(View itemView) {
            super(itemView);
            card_post_author_name = itemView.findViewById(R.id.tv_writer_name);
            card_post_category_name = itemView.findViewById(R.id.tv_category_name);
            card_post_content_tv = itemView.findViewById(R.id.card_post_content);
            card_post_rating_tv = itemView.findViewById(R.id.card_post_rating_avg);
            card_time_date_tv = itemView.findViewById(R.id.tv_time_date);
            card_btn_copy = itemView.findViewById(R.id.btn_copy);
            card_btn_share = itemView.findViewById(R.id.btn_share);
            card_btn_favourite = itemView.findViewById(R.id.btn_favourite);
            card_circleImageView = itemView.findViewById(R.id.circle_imgview);
        }
    }
}

/*
 * Shows categories as cards in a RecyclerView and opens a category's post feed when its card is
 * tapped. The constructor copies the categories into categoryList, and binding sets each card's
 * name and background from categoryList and category_cardimg at the same position. A card tap logs
 * an analytics event and replaces the main container with a CategoryNewsFeedFragment whose
 * arguments carry the category id and name. Taps reach MainTabActivity through the view's context.
 */
package com.melvoria.kavithaisolai.adapter;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.melvoria.kavithaisolai.MainTabActivity;
import com.melvoria.kavithaisolai.R;
import com.melvoria.kavithaisolai.fragment.CategoryNewsFeedFragment;
import com.melvoria.kavithaisolai.network.response.Categories;
import com.melvoria.kavithaisolai.network.response.Category;
import com.melvoria.kavithaisolai.network.response.CategoryFollowing;
import com.melvoria.kavithaisolai.network.response.CategoryImage;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class CategoryTabAdapter extends RecyclerView.Adapter<CategoryTabAdapter.ViewHolder>{

    private FirebaseAnalytics mFirebaseAnalytics;
    private static final int AD_TYPE = 1;
    private static final int CONTENT_TYPE = 0;
    private String TAG = "CategoryTabAdapter";
    Boolean isFirst;
    private Categories categories;
    private CategoryFollowing categoryFollowing;
    /**
     * This adapter's own list, filled by the constructor. Rows are bound from this list by
     * position, but getItemCount uses this adapter's categories.
     */
    public List<Category> categoryList = new ArrayList<>();
    Context context;
    /**
     * Background images matched to categories by index, so it needs at least as many entries as
     * rows shown; a shorter list throws IndexOutOfBoundsException at bind.
     */
    ArrayList<CategoryImage> category_cardimg;
    String mCategoryName;
    String mCategoryId;
    int[] resourceId = {
            R.drawable.kathal,
            R.drawable.valzkai,
            R.drawable.natpu,
            R.drawable.thaai,
            R.drawable.thanthai
    };

    public CategoryTabAdapter(Categories categories, Context context,Boolean isfirst,ArrayList<CategoryImage> cardimg) {
        this.categories = categories;
        // addAll runs before the other fields are assigned; it touches only categoryList, which is
        // already created at its declaration.
        this.addAll(categories);
        this.isFirst = isfirst;
        this.context = context;
        this.category_cardimg = cardimg;
    }

    private void addAll(Categories categories) {
        for (Category result : categories.getCategories()) {
            categoryList.add(result);
        }
    }

    /**
     * Item-view clicks land in the empty onClick below; card taps are handled by the cardView
     * listener set in onBindViewHolder.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView card_category_name, card_notification_tv;
        ImageView card_notification_badge;
        CardView cardView;
        RelativeLayout relativeLayout;
        RelativeLayout adContainer;

        public ViewHolder(View itemView, final ViewHolderClicks listener) {
            super(itemView);
            card_category_name = itemView.findViewById(R.id.category_name_tv);
            cardView = itemView.findViewById(R.id.category_card);
            relativeLayout = itemView.findViewById(R.id.cateogory_relative);
            card_notification_badge = itemView.findViewById(R.id.notification_badge);
            adContainer = itemView.findViewById(R.id.adContainer);
            itemView.setOnClickListener(this);
        }

        protected interface ViewHolderClicks {
            public void onView(View caller);
        }

        /**
         * Left empty; the row's working tap handler is the one on cardView.
         */
        @Override
        public void onClick(View v) {
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view1 = LayoutInflater.from(parent.getContext()).inflate(R.layout.categories_card, parent, false);
        ViewHolder categoryViewHolder = new ViewHolder(view1, new ViewHolder.ViewHolderClicks() {
            @Override
            public void onView(View caller) {
                Log.d(TAG, "On View");
            }
        });
        return categoryViewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, int position) {
        final Category category = categoryList.get(position);
        //Initializing content contained in card views
        viewHolder.card_category_name.setText(category.getCategoryName());
        // Overwritten on every bind, so it holds the name of the last bound row, not the tapped
        // one; the tap handler reads the captured category instead.
        mCategoryName = category.getCategoryName();
        viewHolder.relativeLayout.setBackgroundResource(category_cardimg.get(position).getImage());

        //On card click
        viewHolder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                logEvents("card_category_select");

                Bundle args = new Bundle();
                args.putString("category_id", category.getId());
                args.putString("category_name",category.getCategoryName());

                // The view's context must be MainTabActivity; in any other host this cast throws
                // ClassCastException.
                MainTabActivity activity = (MainTabActivity) view.getContext();
                Fragment myFragment = new CategoryNewsFeedFragment();
                FragmentManager manager = activity.getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = manager.beginTransaction();
                // Replaces without addToBackStack, unlike MainTabActivity.pushFragment, so this
                // swap is not recorded on the back stack.
                fragmentTransaction.replace(R.id.container, myFragment);
                // Arguments are attached before commit, while the fragment is not yet added, so
                // CategoryNewsFeedFragment can read category_id and category_name when it is
                // created.
                myFragment.setArguments(args);
                fragmentTransaction.commit();
            }
        });
    }

    @Override
    public int getItemCount() {
        return categories.getCategories().size();
    }

    private void logEvents(String item_name) {
        // Same analytics pattern as the other screens: the event is named by the caller and
        // carries a time parameter in weekday, day, month, year and 24-hour form.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        DateFormat formatter = new SimpleDateFormat("EEE, d MMM yyyy, HH:mm");
        Calendar calendar = Calendar.getInstance();
        String currentDateTime = formatter.format(calendar.getTime());

        //Logging the event with the current time.
        Bundle params = new Bundle();
        params.putString("time",currentDateTime);
        mFirebaseAnalytics.logEvent(item_name, params);
    }
}

/*
 * Lists the post categories returned by getCategoriesCall in a vertical RecyclerView through
 * CategoryTabAdapter, together with a fixed list of thirteen drawables. The fetch runs once per
 * view creation and only when a network is available; otherwise a toast is shown. When the stored
 * IsFirst preference reads true on a successful load, each category's total post count is saved
 * under the category's name and the flag is then set to false, so later loads pass false to the
 * adapter. A banner ad is loaded in the same view.
 */
package com.melvoria.kavithaisolai.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.melvoria.kavithaisolai.R;
import com.melvoria.kavithaisolai.UtilOps;
import com.melvoria.kavithaisolai.adapter.CategoryTabAdapter;
import com.melvoria.kavithaisolai.helper.PreferencesHelper;
import com.melvoria.kavithaisolai.network.ApiServices;
import com.melvoria.kavithaisolai.network.ServiceGenerator;
import com.melvoria.kavithaisolai.network.response.Categories;
import com.melvoria.kavithaisolai.network.response.Category;
import com.melvoria.kavithaisolai.network.response.CategoryImage;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CategoryTabFragment extends Fragment {
    private static final String TAG = "Categories";
    private Categories categories;
    private ApiServices apiServices;
    private RecyclerView categoryRecyclerView;
    private LinearLayoutManager mLayoutManager;
    private String APP_NAME;
    private AdView mAdView;
    ArrayList<CategoryImage> category_cardimg;

    View view;
    Context context;

public CategoryTabFragment() {
    APP_NAME = "com.melvoria.kavithaisolai";
}

    /**
     * The context is kept here so getCategory's callbacks and the layout manager can use it.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.category_tab_fragment, container, false);
        // The order of this array sets the order of the CategoryImage list handed to
        // CategoryTabAdapter.
        int categoryImage[]={R.drawable.kathal,R.drawable.natpu,R.drawable.thaai,R.drawable.thanthai,
                R.drawable.valzkai,R.drawable.kalluri,R.drawable.iyarkai,R.drawable.mazhalai,
                R.drawable.samugam,R.drawable.aanmigam,R.drawable.valthukal,R.drawable.kaalaivanakkam,
                R.drawable.mallaivanakkam};
        category_cardimg = new ArrayList<>();
        for (int i=0;i<categoryImage.length;i++){
            category_cardimg.add(new CategoryImage(categoryImage[i]));
        }

        apiServices = ServiceGenerator.createService(ApiServices.class);
        categoryRecyclerView = view.findViewById(R.id.category_recycler_view);
        mLayoutManager = new LinearLayoutManager(context);
        categoryRecyclerView.setLayoutManager(mLayoutManager);

        // Offline, no request is made and the list stays empty until the view is created again.
        if (UtilOps.isNetworkAvailable(getActivity()))
            getCategory();
        else {
            if (getActivity() != null)
                Toast.makeText(getActivity(),"No Internet Connection!!!",Toast.LENGTH_SHORT).show();
        }
        mAdView =  view.findViewById(R.id.cat_adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    private void getCategory() {
        // This dialog is set on every path of both callbacks below.
        final ProgressDialog pd = new ProgressDialog(getActivity(), R.style.MyDialogTheme);
        pd.setTitle("Loading contents");
        pd.show();
        Call<Categories> get = apiServices.getCategoriesCall();
        Log.d(TAG, "call " + get);
        get.enqueue(new Callback<Categories>() {
            @Override
            public void onResponse(Call<Categories> call, Response<Categories> response) {
                int statusCode = response.code();
                Log.d(TAG, "`response code " + statusCode);
                // The body is read only on the 200 branch; on other codes it may be null and is
                // not used.
                categories = response.body();
                    // Any dialog held by UtilOps is hidden for every status code, and the local
                    // dialog is dismissed on each branch below.
                    UtilOps.hideProgressDialog();

                if (statusCode == 200) {
                    if (pd != null && pd.isShowing()) {
                        pd.dismiss();
                    }
                    Log.d(TAG, "" + categories.getStatus());
                    // A false status leaves the list unset and only shows a toast when an activity
                    // is attached.
                    if (categories.getStatus()) {
                        List<Category> categoryArrayList = categories.getCategories();
                       boolean isFirst = PreferencesHelper.getPreferenceBoolean(context, "IsFirst");
                        CategoryTabAdapter categoryTabAdapter = new CategoryTabAdapter(categories, context,isFirst,category_cardimg);


                        categoryRecyclerView.setAdapter(categoryTabAdapter);
                        categoryTabAdapter.notifyDataSetChanged();
                        // The counts are stored only on the first load the flag allows. Clearing
                        // the flag afterwards means later loads leave the stored counts alone and
                        // tell the adapter this is not the first load.
                        if (isFirst) {
                            for (Category data : categoryArrayList) {
                                PreferencesHelper.setPreference(context, data.getCategoryName(),
                                        data.getTotalPosts());

                            }
                            PreferencesHelper.setPreferenceBoolean(context, "IsFirst", false);
                        }

                    } else {

                        if (getActivity() != null)
                            Toast.makeText(getActivity(), "Cannot able to load the Categories", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // Any status other than 200 closes the dialog and shows nothing else.
                    pd.dismiss();
                }
            }

            @Override
            public void onFailure(Call<Categories> call, Throwable t) {
                // Failure clears both dialogs, shows a toast when attached, and logs the
                // throwable.
                UtilOps.hideProgressDialog();
                pd.dismiss();

                if (getActivity() != null)
                    Toast.makeText(getActivity(), "Server Busy", Toast.LENGTH_SHORT) .show();
                Log.d(TAG + "F", "" + t);
            }
        });
    }



}

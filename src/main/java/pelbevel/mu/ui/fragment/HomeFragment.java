/*
 * Shows the Home tab's feed: onCreateView builds the list with an empty HomeAdapter and sends one
 * GetHomeRequest with this fragment as listener. When the reply arrives, onSuccess parses it with
 * Gson into HomeModel and replaces the adapter's list with a banner header followed by one row per
 * official project. A failed request only shows a network-error toast and leaves the list as it
 * was.
 */
package pelbevel.mu.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.jude.http.RequestListener;

import java.util.ArrayList;
import java.util.List;

import pelbevel.mu.NetRequest.GetHomeRequest;
import pelbevel.mu.R;
import pelbevel.mu.adapter.HomeAdapter;
import pelbevel.mu.model.HomeModel;
import pelbevel.mu.utils.ToastUtil;

/**
 * The Home tab: a banner header and the official entries of the home feed, shown by HomeAdapter.
 */
public class HomeFragment extends Fragment implements RequestListener {

    HomeAdapter mAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.fragment_home_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter starts with an empty list so the RecyclerView can be shown at once, and
        // onSuccess fills it later.
        mAdapter = new HomeAdapter(getActivity(), new ArrayList<HomeModel.HomeBean>());
        recyclerView.setAdapter(mAdapter);
        // The request is built with mPost set to false and is sent once per view creation, so a
        // recreated view loads the feed again.
        GetHomeRequest request = new GetHomeRequest(getActivity());
        request.setmPost(false);
        request.send(this);
        return view;
    }

    @Override
    public void onRequest() {

    }

    /**
     * HomeAdapter takes entry 0 as the banner header and every later entry as one row.
     */
    @Override
    public void onSuccess(String response) {
        HomeModel.DataBean data = new Gson().fromJson(response, HomeModel.class).getData();
        // A reply that carries only an error code has no data and leaves the list as it is.
        if (data == null) {
            return;
        }
        List<HomeModel.HomeBean> list = new ArrayList<>();
        HomeModel.HomeBean header = new HomeModel.HomeBean();
        // When the reply has no banners, the header gets an empty list rather than null, so the
        // adapter always receives a list for entry 0.
        header.setBannerList(data.getBannerList() != null
                ? data.getBannerList() : new ArrayList<HomeModel.DataBean.BannerListBean>());
        list.add(header);
        // For example, a reply with three official projects gives a list of four entries: the
        // header at 0 and the projects at 1 to 3, in reply order.
        if (data.getOfficlaProject() != null) {
            for (HomeModel.DataBean.OfficlaProjectBean project : data.getOfficlaProject()) {
                HomeModel.HomeBean bean = new HomeModel.HomeBean();
                bean.setOfficlaProject(project);
                list.add(bean);
            }
        }
        mAdapter.setmList(list);
    }

    @Override
    public void onError(String error) {
        // A reply can arrive after the fragment has been detached; getActivity() is then null and
        // no toast can be shown.
        if (getActivity() != null) {
            ToastUtil.showShort(getActivity(), R.string.interneterror);
        }
    }

}

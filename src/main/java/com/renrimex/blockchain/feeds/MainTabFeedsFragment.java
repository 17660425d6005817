/*
 * Builds a FeedsViewModel for the first channel and shows its items through FeedsAdapter, keeping
 * the fragment's items list in step with two LiveData streams. The first view, a pull down and a
 * tab re-click all call pullRefreshFeedsItem, and its observer replaces the list. Reaching the
 * bottom calls loadMoreFeedsItem, and its observer appends. loadingMore blocks further load-more
 * calls until that append arrives.
 */
package com.renrimex.blockchain.feeds;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModel;
import android.arch.lifecycle.ViewModelProvider;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixvoro.apps.R;
import com.renrimex.blockchain.MainActivity;
import com.renrimex.blockchain.base.BaseFragment;
import com.renrimex.blockchain.model.bean.feeds.FeedsChannel;
import com.renrimex.blockchain.model.bean.feeds.FeedsListItemBean;
import com.renrimex.blockchain.model.source.UserCenterRepository;

import java.util.ArrayList;
import java.util.List;

/**
 * The feeds tab: the user's first news channel. Pull down refreshes, the list's end loads more,
 * a search replaces the list; a tab re-click refreshes.
 */
public class MainTabFeedsFragment extends BaseFragment implements MainActivity.MainTabFragment {

    /** Where the server puts each page's ad. */
    private static final int AD_POS = 3;

    /**
     * The same list instance is handed to FeedsAdapter; the observers change it and then notify
     * the adapter.
     */
    private final List<FeedsListItemBean> items = new ArrayList<>();
    private FeedsViewModel viewModel;
    private FeedsAdapter adapter;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Set in loadMore and cleared only by the load-more observer.
     */
    private boolean loadingMore;

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_feeds;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        List<FeedsChannel> channels = UserCenterRepository.getsInstance().getMyCurrentChannels();
        // With no saved channel, the view model is built from a new FeedsChannel's default name
        // and id.
        final FeedsChannel channel = channels.isEmpty() ? new FeedsChannel() : channels.get(0);
        // ViewModelProvider calls the factory only when this fragment has no FeedsViewModel yet;
        // otherwise it returns the existing one, so the channel captured here is used only the
        // first time.
        viewModel = new ViewModelProvider(this, new ViewModelProvider.Factory() {
            @SuppressWarnings("unchecked")
            @Override
            public <T extends ViewModel> T create(Class<T> modelClass) {
                return (T) new FeedsViewModel(getActivity().getApplication(), channel.name, channel.id);
            }
        }).get(FeedsViewModel.class);
        adapter = new FeedsAdapter(getContext(), items, viewModel);
        viewModel.setFeedsAdapter(adapter);
        // The items cached from the last load are shown at once, before the refresh started at the
        // end of this method returns.
        items.addAll(viewModel.getLastLoadedFeedsItems(0));

        final TextView message = view.findViewById(R.id.tv_feeds_message);
        final RecyclerView list = view.findViewById(R.id.rv_feeds);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        list.setAdapter(adapter);
        list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Loads more only when scrolling down, no load is running, the list is non-empty
                // and it cannot scroll further down, which means the bottom has been reached.
                if (dy > 0 && !loadingMore && !items.isEmpty() && !recyclerView.canScrollVertically(1)) {
                    loadMore();
                }
            }
        });
        refreshLayout = view.findViewById(R.id.srl_feeds);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                viewModel.pullRefreshFeedsItem(AD_POS);
            }
        });
        final EditText keyword = view.findViewById(R.id.et_feeds_search);
        view.findViewById(R.id.tv_feeds_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(keyword.getText())) {
                    viewModel.searchKeyList(keyword.getText().toString());
                }
            }
        });

        viewModel.getPullRefreshFeedsItem().observe(this, new Observer<List<FeedsListItemBean>>() {
            @Override
            public void onChanged(@Nullable List<FeedsListItemBean> data) {
                // Stops the spinner and replaces the whole list; the message line is shown only
                // when the view model's message is non-empty.
                refreshLayout.setRefreshing(false);
                items.clear();
                items.addAll(data);
                adapter.notifyDataSetChanged();
                message.setText(viewModel.pullRefreshMessage);
                message.setVisibility(TextUtils.isEmpty(viewModel.pullRefreshMessage) ? View.GONE : View.VISIBLE);
            }
        });
        viewModel.getLoadMoreFeedsItem().observe(this, new Observer<List<FeedsListItemBean>>() {
            @Override
            public void onChanged(@Nullable List<FeedsListItemBean> data) {
                loadingMore = false;
                // Only the new range is notified; for example, with 20 items and 10 new ones, the
                // insert starts at 20 with a count of 10.
                int start = items.size();
                items.addAll(data);
                adapter.notifyItemRangeInserted(start, data.size());
            }
        });
        // First refresh for the page, passing AD_POS like every other load.
        viewModel.pullRefreshFeedsItem(AD_POS);
    }

    private void loadMore() {
        loadingMore = true;
        viewModel.loadMoreFeedsItem(AD_POS);
    }

    @Override
    public void onFragmentSelected() {
    }

    @Override
    public void onFragmentTabClicked() {
        // setRefreshing(true) shows the spinner without calling the refresh listener, so the
        // refresh is requested directly; the refresh observer hides the spinner again.
        refreshLayout.setRefreshing(true);
        viewModel.pullRefreshFeedsItem(AD_POS);
    }

    @Override
    public void onOpenFragmentSubTid(String subTid) {
    }
}

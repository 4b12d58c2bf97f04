/*
 * Builds the home screen as a refreshable list. The list has header views for search, location, a
 * banner, an advert menu and a two-column guess grid, followed by one card per subject theme.
 * Loading sends two independent requests. The advert-menu result fills the header menu. The theme
 * result replaces mAdvertModelList, then fills the location, banner and guess grid, and only then
 * appends the subject lines, so each card bound afterwards finds its advert list at its own
 * position. Card adapters are cached per position in sparse arrays. Taps on cards, lines, adverts
 * and guesses open other screens through startAgentActivity with string bundles.
 */
package com.r747223875.nfu.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.r747223875.nfu.R;
import com.r747223875.nfu.adapter.BannerAdapter;
import com.r747223875.nfu.adapter.base.RecyclerDelegateAdapter;
import com.r747223875.nfu.adapter.decorat.GridSpacingItemDecoration;
import com.r747223875.nfu.adapter.delegate.AdvertHomeDelegate;
import com.r747223875.nfu.adapter.delegate.GalleryHomeDelegate;
import com.r747223875.nfu.adapter.delegate.StyleLoveDelegate;
import com.r747223875.nfu.adapter.delegate.ThemeLineHomeDelegate;
import com.r747223875.nfu.api.call.DataObserver;
import com.r747223875.nfu.cache.DataACache;
import com.r747223875.nfu.compat.OverCompat;
import com.r747223875.nfu.compat.ResCompat;
import com.r747223875.nfu.listener.ListenerProxy;
import com.r747223875.nfu.listener.OnPageChangeListener;
import com.r747223875.nfu.model.AdvertModel;
import com.r747223875.nfu.model.HomeThemeModel;
import com.r747223875.nfu.model.LocationNoteModel;
import com.r747223875.nfu.model.TResult;
import com.r747223875.nfu.ui.base.CZListFragment;
import com.r747223875.nfu.ui.fragment.agent.LocationFragment;
import com.r747223875.nfu.ui.fragment.agent.P0_LineVideofragment;
import com.r747223875.nfu.ui.fragment.agent.SearchFragment;
import com.r747223875.nfu.ui.fragment.home.LinesDetailFragment;
import com.r747223875.nfu.ui.fragment.home.PublicLinesListFragment;
import com.r747223875.nfu.ui.fragment.home.ThemeLinesListFragment;
import com.r747223875.nfu.ui.fragment.trip.TestScrollViewDialog;
import com.r747223875.nfu.ui.widget.AdvertView;
import com.r747223875.nfu.ui.widget.DiscreteScrollView;
import com.r747223875.nfu.ui.widget.GalleryScaleTransformer;
import com.r747223875.nfu.ui.widget.IndicatorView;
import com.r747223875.nfu.ui.widget.RefreshHeaderLoadViewX2;
import com.simple.lib.ViewController;
import com.simple.lib.glide.ImageLoader;
import com.simple.lib.widget.adapter.RecyclerAdapter;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Each list item is a SubjectLineModel. The two interfaces let the header entries and the line
 * delegates call back into this fragment.
 */
public class HomeFragment extends CZListFragment<HomeThemeModel.SubjectLineModel>
		implements View.OnClickListener, ThemeLineHomeDelegate.OnThemeLineGenreListener {

	@Override
	protected void onBindTargetViewCreate(@Nullable Bundle savedInstanceState) {
		super.onBindTargetViewCreate(savedInstanceState);
		getNavigationController()
				.removeNavigationView();
		// The header and footer layouts wrap the theme cards, and the refresh header uses a custom
		// load view.
		getListObjectController()
				.addRecyclerHeaderView(R.layout.layout_header_home_1_view)
				.addRecyclerHeaderView(R.layout.layout_header_search_hint_1_view, true)
				.addRecyclerFooterView(R.layout.layout_footer_home_1_view)
				.setRecyclerViewBackgroupResource(R.color.white)
				.setRefreshHeaderLoadView(new RefreshHeaderLoadViewX2(getContext()));
		// Both header entries are wrapped by ListenerProxy around this fragment, so their taps
		// arrive in onClick below, which switches on the view id.
		getLayoutController()
				.find(R.id.joinSearchLayout)
				.setOnClickListener(ListenerProxy.registClickProxy(this))
				.find(R.id.joinLocationLayout)
				.setOnClickListener(ListenerProxy.registClickProxy(this));

		new TestScrollViewDialog().debugShow(this);
	}

	@Override
	public int onBindItemViewType(RecyclerAdapter<HomeThemeModel.SubjectLineModel> adapter, int position) {
		// Every subject card uses the same layout, whatever its position.
		return R.layout.adapter_theme_layout;
	}

	/**
	 * Title backgrounds cycle over the cards by position modulo the array length. For example,
	 * position 5 with four entries gets index 1, the second image.
	 */
	private final int[] mThemeArr = new int[]{
			R.mipmap.icon_style_header_backgroup_1,
			R.mipmap.icon_style_header_backgroup_2,
			R.mipmap.icon_style_header_backgroup_3,
			R.mipmap.icon_style_header_backgroup_4,
	};

	@Override
	public void onBindItemViewHolder(RecyclerAdapter.ViewHolder<HomeThemeModel.SubjectLineModel> holder,
			ViewController controller, int position, List<Object> payloads) {
		// The anonymous click listeners below capture this model, so every bind registers them
		// again for the model now at this position. The divider line starts hidden and may be
		// shown again further down.
		final HomeThemeModel.SubjectLineModel mSubjectLineModel = holder.getDataSource();
		controller
				.find(R.id.themeDestCountTextView)
				.setText(mSubjectLineModel.getDestCount())
				.find(R.id.themeLineCountTextView)
				.setText(mSubjectLineModel.getLineCount())
				.find(R.id.themeConcernCountTextView)
				.setText(mSubjectLineModel.getConcernCount())
				.find(R.id.themeInstructionTextView)
				.setText(mSubjectLineModel.getInstruction())
				.find(R.id.themeNameTextView)
				.setText(mSubjectLineModel.getName())
				.find(R.id.themePicImageView)
				.setImageUrl(mSubjectLineModel.getPic(), ResCompat.getDimensionPixelOffset(
						R.dimen.radius))
				.find(R.id.themeNameBackgroupView)
				.setImageRes(mThemeArr[position % mThemeArr.length])
				.find(R.id.line)
				.setVisibility(View.GONE);

		// Each adapter is looked up in its per-position cache. SparseArray.get returns the newly
		// created adapter when the key is absent. The advert and line-genre adapters are written
		// back, so a later bind of the same position reuses them.
		RecyclerAdapter<AdvertModel> mGalleryAdapter = mGalleryAdapterCache.get(position,
				RecyclerAdapter.create(new GalleryHomeDelegate())
		);
		mGalleryAdapter.setOnItemClickListener(new OnAdvertClickListener());

		RecyclerAdapter<AdvertModel> mAdvertAdapter = mAdvertAdapterCache.get(position,
				RecyclerAdapter.create(new AdvertHomeDelegate())
		);
		mAdvertAdapter.setOnItemClickListener(new OnAdvertClickListener());
		mAdvertAdapterCache.put(position, mAdvertAdapter);

		RecyclerAdapter<HomeThemeModel.SubjectLineModel.LineModel> mLineGenreAdapter = mLineGenreAdapterCache.get(position,
				RecyclerAdapter.create(new ThemeLineHomeDelegate()
						.setOnThemeLineGenreListener(this)
						.setThemePosition(position))
		);
		mLineGenreAdapterCache.put(position, mLineGenreAdapter);

		DiscreteScrollView mDiscreteScrollView = (DiscreteScrollView) controller
				.findViewById(R.id.discreteScrollView);
		mDiscreteScrollView.setLayoutManager(new LinearLayoutManager(getContext(),
				LinearLayoutManager.HORIZONTAL, false));
		// The advert adapter is installed first as the default, and the branch below replaces it
		// with the gallery adapter only for the first card.
		mDiscreteScrollView.setLoopAdapter(mAdvertAdapter);

		// Advert lists are matched to cards by index. A card at or beyond the list size keeps
		// whatever its advert adapter already holds, position 0 shows its list as a gallery, and
		// any other position loads its list into the advert adapter. For example, with three
		// advert lists, card 4 takes the empty first branch.
		if (position >= mAdvertModelList.size()) {
		} else if (position <= 0) {
			//第一个为画廊
			mGalleryAdapter.getDataSourceController().addDataSourceList(mAdvertModelList.get(0), true);
			mDiscreteScrollView.onlyDiscreteScrollLayoutManager();
			mDiscreteScrollView.setLoopAdapter(mGalleryAdapter);
		} else {
			mAdvertAdapter.getDataSourceController().addDataSourceList(mAdvertModelList.get(position), true);
		}

		// The scroller switches items in 150 ms. Side items are kept at full width but shrunk
		// vertically to 0.8.
		mDiscreteScrollView.setFocusableInTouchMode(false);
		mDiscreteScrollView.requestFocus();
		mDiscreteScrollView.setItemTransitionTimeMillis(150);
		mDiscreteScrollView.setOrientation(DiscreteScrollView.Orientation.HORIZONTAL);
		mDiscreteScrollView.setItemTransformer(new GalleryScaleTransformer.Builder()
				.setMinScaleX(1.0f)
				.setMinScaleY(0.8f)
				.build());

		// Visibility depends on whichever adapter ended up installed. With no adapter or zero
		// items, the scroller is hidden and the divider line is shown in its place.
		RecyclerView.Adapter<?> mAdapter = mDiscreteScrollView.getAdapter();
		if (mAdapter == null || mAdapter.getItemCount() <= 0) {
			mDiscreteScrollView.setVisibility(View.GONE);
			controller.find(R.id.line).setVisibility(View.VISIBLE);
		} else {
			mDiscreteScrollView.setVisibility(View.VISIBLE);
		}
		// The card at the wrapper's real item count minus one, or past it, also shows the divider.
		// For example, with five real items, position 4 qualifies.
		if (position >= (holder.getAdapterWrapper().getRealItemCount() - 1)) {
			controller.find(R.id.line).setVisibility(View.VISIBLE);
		}

		// The subject's lines fill a horizontal strip driven by the cached line-genre adapter.
		// That adapter's delegate was given this position, so its callbacks carry the card index
		// back.
		mLineGenreAdapter.getDataSourceController().addDataSourceList(mSubjectLineModel.getLine(), true);
		RecyclerView mRecyclerView = (RecyclerView) controller
				.find(R.id.styleRecyclerView)
				.setLayoutManager(new LinearLayoutManager(getContext(),
						LinearLayoutManager.HORIZONTAL, false))
				.setAdapter(mLineGenreAdapter)
				.view();
		mRecyclerView.setFocusableInTouchMode(false);
		mRecyclerView.requestFocus();
		// OverCompat.overView is applied to the horizontal strip after its adapter is set.
		OverCompat.overView(mRecyclerView);

		controller.find(R.id.styleViewMoreLayout)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						//themeViewMore
						if (mSubjectLineModel.isPublicLines()) {
							Bundle mBundle = new Bundle();
							mBundle.putString("SubjectId", String.valueOf(mSubjectLineModel.getId()));
							mBundle.putString("SubjectTitleName", mSubjectLineModel.getName());
							startAgentActivity(PublicLinesListFragment.class, mBundle);
						} else {
							Bundle mBundle = new Bundle();
							mBundle.putString("SubjectId", mSubjectLineModel.getId());
							mBundle.putString("SubjectTitleName", mSubjectLineModel.getName());
							startAgentActivity(ThemeLinesListFragment.class, mBundle);
						}
					}
				});
		controller.find(R.id.themePicImageView)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// Tapping the picture only navigates for non-public subjects. For public
						// subjects it does nothing.
						if (!mSubjectLineModel.isPublicLines()) {
							Bundle mBundle = new Bundle();
							mBundle.putString("SubjectId", mSubjectLineModel.getId());
							mBundle.putString("SubjectTitleName", mSubjectLineModel.getName());
							startAgentActivity(ThemeLinesListFragment.class, mBundle);
						}
					}
				});
	}

	@Override
	public boolean onAsyncDataSourceLoad(int page, int limit) {
		// The two callbacks are independent and may finish in either order. A failed result is
		// dropped without touching the existing views.
		apiManager().getHomeAdvertList(new DataObserver<TResult<List<AdvertModel>>>() {
			@Override
			protected void onResult(boolean loadedOk, TResult<List<AdvertModel>> result, Throwable throwable) {
				if (loadedOk) {
					initAdvertMenu(result.getData());
				}
			}
		});
		apiManager().getHomeThemeList(new DataObserver<HomeThemeModel>() {
			@Override
			protected void onResult(boolean loadedOk, HomeThemeModel result, Throwable throwable) {
				if (loadedOk) {
					// The advert lists are cleared and refilled before the subject lines are
					// appended, so cards bound from this data find their advert list at the same
					// index.
					mAdvertModelList.clear();
					mAdvertModelList.addAll(result.getAdvertisment());

					// Location, banner and guess grid are refreshed in the same successful
					// callback that appends the subject lines.
					initLocation();
					initBanner(result.getActivityRecommend());
					initLoves(result.getGuess());
					getListObjectController().addDataSourceList(result.getSubjectLine());
				}
			}
		});
		return true;
	}

	/**
	 * One advert list per theme card, indexed by card position, where index 0 is the gallery.
	 */
	private final List<List<AdvertModel>> mAdvertModelList = new ArrayList<>();
	/**
	 * Caches keyed by card position so rebinding a position can reuse an adapter instead of
	 * building a new one.
	 */
	private final SparseArray<RecyclerAdapter<AdvertModel>> mGalleryAdapterCache = new SparseArray<>();
	private final SparseArray<RecyclerAdapter<AdvertModel>> mAdvertAdapterCache = new SparseArray<>();
	private final SparseArray<RecyclerAdapter<HomeThemeModel.SubjectLineModel.LineModel>> mLineGenreAdapterCache = new SparseArray<>();

	/**
	 * Sends any tapped gallery or advert item to the shared advert click proxy, together with that
	 * item's model.
	 */
	private class OnAdvertClickListener implements RecyclerAdapter.OnItemClickListener<AdvertModel> {
		@Override
		public void onItemClick(View childView, RecyclerAdapter.ViewHolder<AdvertModel> holder, int position) {
			ListenerProxy.registAdvertClickProxy(holder.getDataSource()).onClick(childView);
		}
	}

	@Override
	public void onThemeLineClick(View view, int themePosition, HomeThemeModel.SubjectLineModel.LineModel model) {
		// themePosition is the card index that the delegate received through setThemePosition, so
		// it selects the subject that owns the tapped line.
		HomeThemeModel.SubjectLineModel mSubjectLineModel = getListObjectController()
				.getDataSourceController()
				.findDataSourceByPosition(themePosition);
		// Public subjects open the public list keyed by the line's own id and name. Other subjects
		// open line details keyed by lineId.
		if (mSubjectLineModel.isPublicLines()) {
			Bundle mBundle = new Bundle();
			mBundle.putString("SubjectId", String.valueOf(model.getId()));
			mBundle.putString("SubjectTitleName", model.getLineName());
			startAgentActivity(PublicLinesListFragment.class, mBundle);
		} else {
			Bundle mBundle = new Bundle();
			mBundle.putString("ProductId", model.getLineId());
			startAgentActivity(LinesDetailFragment.class, mBundle);
		}
	}

	@Override
	public void onThemeLineGenreClick(View view, int themePosition, HomeThemeModel.SubjectLineModel.LineModel model) {
		Bundle mBundle = new Bundle();
		// A line with video info opens the video screen, starting from position 0 and carrying the
		// video's id, url, cover and title. A line without video info opens the detail page with a
		// flag to scroll to its web section.
		if (model.getVideos() != null) {
			mBundle.putString("videoShow", model.getVideos().getVideoShow());
			mBundle.putString("VideoUrl", model.getVideos().getUrl());
			mBundle.putString("Title", model.getVideos().getName());
			mBundle.putLong("currPosition", 0);
			mBundle.putString("LineId", model.getLineId());
			mBundle.putString("VideoId", model.getVideos().getVideoId());
			mBundle.putString("cover", model.getVideos().getCover());
			startAgentActivity(P0_LineVideofragment.class, mBundle);
		} else {
			mBundle.putString("ProductId", model.getLineId());
			mBundle.putBoolean("hasScrollToLinesDetailWeb", true);
			startAgentActivity(LinesDetailFragment.class, mBundle);
		}
	}

	/**
	 * Created on the first initLoves call and reused by later refreshes, which only replace its
	 * data.
	 */
	private RecyclerDelegateAdapter<HomeThemeModel.GuessModel> mStyleLoveAdapter;

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.joinLocationLayout:
				// The location picker is started with request code 1, so its result can be told
				// apart.
				startAgentActivityForResult(LocationFragment.class, 1);
				break;
			case R.id.joinSearchLayout:
				startAgentActivity(SearchFragment.class);
				break;
		}
	}

	private void initLocation() {
		// The city label comes from the cached current location. An empty name falls back to a
		// fixed default, and the character 市 is stripped before display.
		LocationNoteModel mLocationNoteModel = DataACache.getInstance()
				.getLocationNoteModel();
		String mCityName = mLocationNoteModel.getCurLocationModel().getCityName();
		if (TextUtils.isEmpty(mCityName)) {
			mCityName = "深圳";
		}
		mCityName = mCityName.replace("市", "");
		getLayoutController().find(R.id.cityTextView)
				.setText(mCityName);
	}

	private void initBanner(final List<AdvertModel> advertModels) {
		// A null list skips the whole setup, and the banner keeps its earlier images and
		// listeners.
		if (advertModels != null) {
			final List<String> mBannerStringList = new ArrayList<>();
			// The banner shows only the picture of each advert, in the list's order, so a banner
			// position indexes advertModels directly.
			for (AdvertModel mAdvertModel : advertModels) {
				mBannerStringList.add(mAdvertModel.getPic());
			}
			final IndicatorView mBannerIndicatorView = (IndicatorView) findViewById(R.id.bannerIndicatorView);
			// The indicator count equals the image count, so each page index from onPageSelected
			// maps onto one indicator dot.
			mBannerIndicatorView.setIndicatorCount(mBannerStringList.size());
			final Banner mBannerView = (Banner) findViewById(R.id.banner);
			mBannerView.setBannerAnimation(Transformer.Default);
			mBannerView.setImageLoader(new BannerAdapter()
					.setRadius(0));
			mBannerView.setOnBannerListener(new OnBannerListener() {
				@Override
				public void OnBannerClick(int position) {
					// The banner has no item view to pass, so the advert proxy receives null.
					ListenerProxy.registAdvertClickProxy(advertModels.get(position))
							.onClick(null);
				}
			});
			mBannerView.setImages(mBannerStringList);
			mBannerView.setOnPageChangeListener(new OnPageChangeListener() {
				@Override
				public void onPageSelected(int position) {
					mBannerIndicatorView.setCurrentItem(position);
				}
			});
			// The banner is started only after images, loader and listeners are in place.
			mBannerView.start();
		}
	}

	private void initAdvertMenu(List<AdvertModel> advertModels) {
		// A new menu adapter is built on every successful load and replaces the previous one on
		// the view.
		final AdvertMenuAdapter mAdvertMenuAdapter = new AdvertMenuAdapter();

		AdvertView mAdvertView = (AdvertView) findViewById(R.id.advertView);
		mAdvertMenuAdapter.getDataSourceController()
				.addDataSourceList(advertModels);
		mAdvertView.setAdapter(mAdvertMenuAdapter);
		mAdvertView.setOnItemClickListener(new AdvertView.OnItemClickListener() {
			@Override
			public void onItemClick(ViewGroup parent, View view, int position) {
				// The tapped position is looked up in this adapter's own data to choose the advert
				// passed to the proxy.
				ListenerProxy.registAdvertClickProxy(mAdvertMenuAdapter.findDataSourceByPosition(position))
						.onClick(view);
			}
		});
	}

	/**
	 * Each menu cell inflates the same layout, and its picture is loaded center-cropped from the
	 * advert at that position.
	 */
	private class AdvertMenuAdapter extends AdvertView.Adapter<AdvertModel> {
		@Override
		public View onCreateView(ViewGroup parent, int position) {
			return LayoutInflater.from(parent.getContext())
					.inflate(R.layout.adapter_advert_menu_layout, parent, false);
		}

		@Override
		public void onBindView(ViewGroup parent, View view, int position) {
			AdvertModel mAdvertModel = findDataSourceByPosition(position);

			ImageLoader.self(parent.getContext())
					.load(mAdvertModel.getPic())
					.options()
					.centerCrop()
					.into((ImageView) view.findViewById(R.id.picImageView));
		}
	}

	private void initLoves(List<HomeThemeModel.GuessModel> guessModels) {
		// The first call creates the adapter, click handling and grid. Later calls skip straight
		// to the data update.
		if (mStyleLoveAdapter == null) {
			mStyleLoveAdapter = RecyclerDelegateAdapter.create(
					new StyleLoveDelegate());
			mStyleLoveAdapter.setOnItemClickListener(new RecyclerDelegateAdapter.OnItemClickListener() {
				@Override
				public void onItemClick(View childView, int position) {
					// The guess at the tapped position opens line details, using its id as
					// ProductId.
					HomeThemeModel.GuessModel mGuessModel = mStyleLoveAdapter
							.findModelByPosition(position);
					Bundle mBundle = new Bundle();
					mBundle.putString("ProductId", mGuessModel.getId());
					startAgentActivity(LinesDetailFragment.class, mBundle);
				}
			});

			// Two-column grid with equal 20PX-dimension spacing both ways, with the outer edges
			// included.
			RecyclerView mRecyclerView = (RecyclerView) getLayoutController()
					.find(R.id.loveRecyclerView)
					.setLayoutManager(new GridLayoutManager(getContext(), 2))
					.addItemDecoration(GridSpacingItemDecoration.create()
							.setVerticalSpacing(ResCompat.getDimensionPixelOffset(R.dimen.dimen20PX))
							.setHorizontalSpacing(ResCompat.getDimensionPixelOffset(R.dimen.dimen20PX))
							.setIncludeEdge(true)
					)
					.setAdapter(mStyleLoveAdapter)
					.view();
			mRecyclerView.setFocusableInTouchMode(false);
			mRecyclerView.requestFocus();
		}
		mStyleLoveAdapter.getAdapterController()
				.addDataSourceList(guessModels, true);
	}

	@Override
	public void onResume() {
		// Auto-play is started on resume and stopped on stop, so the banner only scrolls between
		// those two lifecycle events.
		super.onResume();
		((Banner) findViewById(R.id.banner)).startAutoPlay();
	}

	@Override
	public void onStop() {
		// This stops the auto-play that onResume started.
		super.onStop();
		((Banner) findViewById(R.id.banner)).stopAutoPlay();
	}
}

package mobi.garlavel.userlists;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import mobi.garlavel.gallery.AbstractContentFragment;
import mobi.garlavel.rest.content.GarlaVel;
import mobi.garlavel.rest.content.User;
import mobi.garlavel.rest.content.UserFeed;
import mobi.garlavel.rest.retrofit.GarlaVelRestCallback;
import mobi.garlavel.rest.retrofit.RestResponse;
import userlist.UserListAdapter;

/**
 * Base of the user list screens (subscribers, subscriptions, smilers, reposters): keeps the feed of
 * users, pages it from the server as the list scrolls to its end, and shows the empty or error
 * message. The screens say which request loads a page and which rows the adapter makes.
 * onFeedLoaded gets 0 for a first page, 1 for a next page and 2 for a failed request.
 */
public abstract class NewUserListConcreteFragment<F extends UserFeed, R> extends AbstractContentFragment<User, F, R> {
	protected static final int STATUS_FIRST_PAGE = 0;
	protected static final int STATUS_NEXT_PAGE = 1;
	protected static final int STATUS_FAILED = 2;
	private static final int LIMIT = 30;

	protected String uid;
	@Nullable
	private F feed;
	@Nullable
	private UserListAdapter<F> adapter;
	@Nullable
	private TextView messageView;
	@Nullable
	private String emptyMessage;
	@Nullable
	private String errorMessage;
	private boolean loading;
	private boolean failed;
	private int generation;

	protected abstract UserListAdapter<F> createAdapter();

	protected abstract <K extends AbstractContentFragment<User, F, F>> boolean requestUsers(String prev, String next, String tag,
			GarlaVelRestCallback<F, K> cb);

	protected abstract void onRetry();

	/** The post whose smilers or reposters are listed; the screens that list them keep it. */
	public void setContent(GarlaVel content) {
	}

	@Nullable
	public F getFeed() {
		return feed;
	}

	public UserListAdapter<F> getAdapter() {
		if (adapter == null) {
			adapter = createAdapter();
		}
		return adapter;
	}

	protected int getLimit() {
		return LIMIT;
	}

	protected void setEmptyMessage(String message) {
		emptyMessage = message;
		refreshViews();
	}

	protected void setErrorMessage(String message) {
		errorMessage = message;
		refreshViews();
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		if (args != null) {
			if (args.containsKey("uid")) {
				uid = args.getString("uid");
			}
			GarlaVel content = args.getParcelable("PARAM_CONTENT");
			if (content != null) {
				setContent(content);
			}
		}
	}

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		FrameLayout root = new FrameLayout(inflater.getContext());
		RecyclerView recyclerView = new RecyclerView(inflater.getContext());
		recyclerView.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
		root.addView(recyclerView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		TextView message = new TextView(inflater.getContext());
		message.setOnClickListener(v -> {
			if (failed) {
				onRetry();
			}
		});
		root.addView(message, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
				android.view.Gravity.CENTER));
		messageView = message;
		return root;
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		RecyclerView recyclerView = (RecyclerView) ((ViewGroup) view).getChildAt(0);
		recyclerView.setAdapter(getAdapter());
		recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(@NonNull RecyclerView rv, int dx, int dy) {
				LinearLayoutManager layoutManager = (LinearLayoutManager) rv.getLayoutManager();
				if (layoutManager != null && layoutManager.findLastVisibleItemPosition() >= getAdapter().getItemCount() - 5) {
					loadNext();
				}
			}
		});
		if (feed == null) {
			loadFirst();
		} else {
			onFeedUpdated(feed);
		}
	}

	@Override
	public void onDestroyView() {
		messageView = null;
		super.onDestroyView();
	}

	/** Drops what was loaded and asks for the first page again. */
	protected void reload() {
		feed = null;
		failed = false;
		generation++;
		loading = false;
		refreshViews();
		loadFirst();
	}

	@Override
	public void reloadContent() {
		reload();
	}

	@Override
	protected boolean isContentEmpty() {
		return feed == null || feed.isEmpty();
	}

	private void loadFirst() {
		if (!loading) {
			loading = requestUsers(null, null, "rest.users.first", new PageCallback<>(false, generation));
		}
	}

	private void loadNext() {
		if (!loading && feed != null && feed.hasNext()) {
			loading = requestUsers(null, feed.getPaging().getNext(), "rest.users.next", new PageCallback<>(true, generation));
		}
	}

	void onPageLoaded(@Nullable F page, boolean next) {
		loading = false;
		failed = false;
		if (page != null) {
			if (next && feed != null) {
				feed.updateNext(page);
			} else {
				feed = page;
			}
		}
		onFeedLoaded(next ? STATUS_NEXT_PAGE : STATUS_FIRST_PAGE, feed);
	}

	void onPageFailed() {
		loading = false;
		failed = true;
		onFeedLoaded(STATUS_FAILED, feed);
	}

	/** A request answered: the list and the message show the feed as it is now. */
	protected void onFeedLoaded(int status, F feed) {
		refreshViews();
	}

	/** The feed changed without a request (a screen shown again keeps the users it had). */
	protected void onFeedUpdated(F feed) {
		refreshViews();
	}

	protected void refreshViews() {
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
		if (messageView != null) {
			boolean empty = adapter == null || adapter.getItemCount() == 0;
			String message = failed ? errorMessage : (loading || !empty ? null : emptyMessage);
			messageView.setText(message);
			messageView.setVisibility(empty && message != null ? View.VISIBLE : View.GONE);
		}
	}

	/**
	 * Holds no screen: the screen comes as the target, and a page that answers after it left is
	 * dropped by the request runner.
	 */
	private static final class PageCallback<F extends UserFeed> extends GarlaVelRestCallback<F, NewUserListConcreteFragment<F, F>> {
		private final boolean next;
		private final int generation;

		PageCallback(boolean next, int generation) {
			this.next = next;
			this.generation = generation;
		}

		@Override
		public void onSuccessResponse(NewUserListConcreteFragment<F, F> target, int statusCode, RestResponse<F> response) {
			super.onSuccessResponse(target, statusCode, response);
			if (generation != target.generation) {
				return;
			}
			target.onPageLoaded(response.data, next);
		}

		@Override
		public void onErrorResponse(NewUserListConcreteFragment<F, F> target, int statusCode, @Nullable mobi.garlavel.rest.content.FunCorpRestError restError) {
			super.onErrorResponse(target, statusCode, restError);
			if (generation != target.generation) {
				return;
			}
			target.onPageFailed();
		}

		@Override
		public void onNetError(NewUserListConcreteFragment<F, F> target, co.milavia.bricks.nets.NetError error) {
			super.onNetError(target, error);
			if (generation != target.generation) {
				return;
			}
			target.onPageFailed();
		}
	}
}

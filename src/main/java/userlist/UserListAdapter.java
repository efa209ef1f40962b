/*
 * Row counts are read fresh from the host fragment's feed on each call, and the adapter's own info
 * strings are appended after the users. The two view types split user rows from info lines.
 * onCreateViewHolder picks the user holder class from listType, and onBindViewHolder gives the
 * holders that use it the own-list flag before binding. Recycling clears the bound flag before the
 * holder's own cleanup.
 */
package userlist;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.feed3.FeedAdapterItem;
import app.features.profile.NicknameColorProvider;
import app.profile.AvatarUrlResolver;
import app.recycler.IndexedValue2;
import app.recycler.ItemViewHolder;
import app.userlist2.FollowUserHolder;
import app.userlist2.MySubscribersUserHolder;
import app.userlist2.UserListEndTextHolder;
import app.userlist2.UserListHolder;
import app.userlist2.UserListResourceHelper;
import auth.AuthSessionManager;
import mobi.garlavel.rest.content.User;
import mobi.garlavel.rest.content.UserFeed;
import mobi.garlavel.userlists.NewUserListConcreteFragment;

/**
 * The rows of the user lists: one row per user of the screen's feed, then the info lines the screen
 * adds below them (e.g. that some users unsmiled the post). The list type picks the row: 1 the
 * subscriptions with follow buttons, 2 the subscribers, 3 the smilers, 4 the reposters. The buttons
 * and the "subscribers" hints only act on the viewer's own lists (uid is the signed-in user).
 */
public class UserListAdapter<F extends UserFeed> extends RecyclerView.Adapter<ItemViewHolder<IndexedValue2>> {
	/**
	 * onCreateViewHolder checks only for TYPE_INFO; any other type gets a user holder.
	 */
	private static final int TYPE_USER = 0;
	private static final int TYPE_INFO = 1;

	private final Fragment fragment;
	@LayoutRes
	private final int itemLayout;
	private final NewUserListConcreteFragment<F, ?> host;
	private final int listType;
	@Nullable
	private final UserListActions actions;
	@Nullable
	private final String uid;
	private final AvatarUrlResolver avatarUrlResolver;
	private final AuthSessionManager sessionManager;
	private final NicknameColorProvider nicknameColorProvider;
	/**
	 * Info lines appear after all users, in the order they were added. addInfoItem and
	 * clearInfoItems do not notify the adapter, so the caller must.
	 */
	private final List<String> infoItems = new ArrayList<>();
	/**
	 * Made on the first user row, because requireContext throws while the fragment is not
	 * attached.
	 */
	@Nullable
	private UserListResourceHelper resourceHelper;

	public UserListAdapter(Fragment fragment, @LayoutRes int itemLayout, NewUserListConcreteFragment<F, ?> host, int listType,
			@Nullable UserListActions actions, @Nullable String uid, AvatarUrlResolver avatarUrlResolver,
			AuthSessionManager sessionManager, NicknameColorProvider nicknameColorProvider) {
		this.fragment = fragment;
		this.itemLayout = itemLayout;
		this.host = host;
		this.listType = listType;
		this.actions = actions;
		this.uid = uid;
		this.avatarUrlResolver = avatarUrlResolver;
		this.sessionManager = sessionManager;
		this.nicknameColorProvider = nicknameColorProvider;
	}

	public void addInfoItem(String text) {
		infoItems.add(text);
	}

	public void clearInfoItems() {
		infoItems.clear();
	}

	/**
	 * A null feed counts as no users, so until it loads only the info lines show.
	 */
	private List<User> getUsers() {
		F feed = host.getFeed();
		return feed == null ? Collections.emptyList() : feed.getList();
	}

	/**
	 * A null uid never counts as the viewer's own list.
	 */
	private boolean isOwnList() {
		return uid != null && sessionManager.isCurrentUser(uid);
	}

	@Override
	public int getItemCount() {
		// For example, 3 users and 1 info line give 4 rows: positions 0 to 2 are users and
		// position 3 is the info line.
		return getUsers().size() + infoItems.size();
	}

	@Override
	public int getItemViewType(int position) {
		return position < getUsers().size() ? TYPE_USER : TYPE_INFO;
	}

	@NonNull
	@Override
	public ItemViewHolder<IndexedValue2> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		LayoutInflater inflater = LayoutInflater.from(parent.getContext());
		// Info rows use the end-text holder whatever the listType.
		if (viewType == TYPE_INFO) {
			return new UserListEndTextHolder(inflater.inflate(UserListEndTextHolder.layoutRes, parent, false));
		}
		if (resourceHelper == null) {
			resourceHelper = new UserListResourceHelper(fragment.requireContext());
		}
		View view = inflater.inflate(itemLayout, parent, false);
		// Type 1 gets follow buttons wired to actions, type 2 the subscribers holder, and any
		// other value the plain holder.
		switch (listType) {
			case 1:
				return new FollowUserHolder(view, null, actions, resourceHelper, avatarUrlResolver, sessionManager, nicknameColorProvider);
			case 2:
				return new MySubscribersUserHolder(view, null, resourceHelper, avatarUrlResolver, nicknameColorProvider);
			default:
				return new UserListHolder(view, null, resourceHelper, avatarUrlResolver, nicknameColorProvider);
		}
	}

	@Override
	public void onBindViewHolder(@NonNull ItemViewHolder<IndexedValue2> holder, int position) {
		List<User> users = getUsers();
		// An info row's index is its position minus the user count: position 3 with 3 users reads
		// infoItems[0]. Info rows are never marked bound.
		if (position >= users.size()) {
			holder.bind(new IndexedValue2(infoItems.get(position - users.size()), TYPE_INFO), position);
			return;
		}
		User user = users.get(position);
		// The own-list state is set before bind, so it is already in place when bind runs.
		if (holder instanceof FollowUserHolder) {
			((FollowUserHolder) holder).setUserState(user, isOwnList());
		} else if (holder instanceof MySubscribersUserHolder) {
			((MySubscribersUserHolder) holder).setMySubscribers(isOwnList());
		}
		holder.bind(new FeedAdapterItem<>(user, TYPE_USER), position);
		holder.setBound(true);
	}

	@Override
	public void onViewRecycled(@NonNull ItemViewHolder<IndexedValue2> holder) {
		// This undoes the setBound(true) done in onBindViewHolder, before the holder's own
		// cleanup.
		holder.setBound(false);
		holder.onRecycled();
	}
}

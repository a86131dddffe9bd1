/*
 * Shows a paged list of comments in a RecyclerView, lets a logged-in user post one, and pulls
 * newer comments on swipe-to-refresh. loadComments fetches one page at a time: the first call
 * shows a progress dialog, later calls come from the scroll listener and advance page. Each page
 * is appended to messages, the list the CommentsAdapter wraps. onRefresh asks the server for
 * comments after the message ID stored in default SharedPreferences and puts them at the top;
 * appendComments and prependComments keep that stored ID current. Posting goes through
 * checkLoginAndShowForm and onSubmitClick, and on success the comment is added locally rather than
 * reloaded. The list survives recreation through onSaveInstanceState.
 */
package com.mellerel.kalenderbali.screen;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.collection.ArrayMap;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.mellerel.kalenderbali.AllRootView;
import com.mellerel.kalenderbali.BaliCalendar;
import com.mellerel.kalenderbali.R;
import com.mellerel.kalenderbali.adapter.CommentsAdapter;
import com.mellerel.kalenderbali.analytics.AnalyticsApplication;
import com.mellerel.kalenderbali.logging.DebugLogger;
import com.mellerel.kalenderbali.object.Message;
import com.mellerel.kalenderbali.object.UserObject;
import com.mellerel.kalenderbali.util.ApiClient;
import com.mellerel.kalenderbali.util.CommonUtils;
import com.mellerel.kalenderbali.util.CommonViews;
import com.mellerel.kalenderbali.view.LineDividerDecoration;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommentsFragment extends	Fragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
	
	/**
	 * Also passed to ApiClient as the tag for every request this screen makes.
	 */
	public static String logTag = "KomentarScreen";
	private AllRootView rootActivity;
	private EditText nameInput;
	private EditText contentInput;
	private Button submitButton;
	private Button cancelButton;
	private ProgressDialog progressDialog;
	/**
	 * Holds the raw body of the most recent successful page request.
	 */
	public String lastResponse = null;
	private LinearLayout inputContainer;
	private SwipeRefreshLayout swipeContainer;

	/**
	 * Zero-based page number sent to the server; loadComments raises it before each load-more
	 * request. It is saved with the list, so a recreated screen goes on with the next page.
	 */
	int page = 0;
	int pageSize = 15;
	/**
	 * Set true when a request starts and cleared in showList.
	 */
	boolean loading = false;

	/**
	 * Mode codes for loadComments: initialLoad shows the progress dialog and keeps page, loadMore
	 * advances page and relies on the loading bar instead.
	 */
	private int initialLoad = 1;
	private int loadMore = 2;
	/**
	 * Once true, scrolling never requests another page.
	 */
	private boolean endReached = false;
	/**
	 * Guards against overlapping load-more requests; cleared by hideLoading or a failed request.
	 */
	private boolean isLoadingMore = false;
	private ProgressBar loadingBar;
	private LinearLayoutManager layoutManager;
	private CommentsAdapter adapter;

	public View loadMoreView;
	/**
	 * Bound to the main looper so the delayed list updates run on the UI thread.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());
	
	/**
	 * Backing list shared with the adapter; newest items are put at index 0. onCreateView may
	 * replace it with a restored list, which is why the adapter is built after that step.
	 */
	private ArrayList<Message> messages = new ArrayList<Message>();
    private RecyclerView commentList;
	private Tracker tracker;
	private View rootView;
	
	@Override
	public void onAttach(Context context){
		super.onAttach(context);
		rootActivity = (AllRootView) context;
		// The tracker is taken here and used in onResume; the cast throws unless the application
		// is an AnalyticsApplication.
		AnalyticsApplication application = (AnalyticsApplication) getActivity().getApplication();
		tracker = application.getDefaultTracker();
	}
	
	private void checkLoginAndShowForm() {
		UserObject user = CommonUtils.getSavedUser(getActivity());
		// Without a saved user, a confirm dialog offers LoginScreen; the form opens only once a
		// user is saved.
		if (user == null) {
			DialogInterface.OnClickListener yesListener = new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					Intent loginIntent = new Intent(rootActivity, LoginScreen.class);
					rootActivity.startActivity(loginIntent);
				}
			};
			DialogInterface.OnClickListener noListener = new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					// Do nothing
				}
			};
			CommonViews.showConfirmDialog(rootActivity,
					"Silahkan login terlebih dahulu untuk menambahkan komentar",
					"Login", "Cancel", yesListener, noListener);
		}
		else {
			toggleCommentForm();
		}
	}
	
	private void toggleCommentForm() {
		// Refills the name field from the saved user each time the form is toggled.
		if (CommonUtils.getSavedUser(getActivity()) != null) nameInput.setText(CommonUtils.getSavedUser(getActivity()).getFbUsername() + "");
		// A GONE container is expanded and any other state collapses it, so one call opens or
		// closes the form.
		if (inputContainer.getVisibility() == View.GONE) {
			CommonViews.expandView(inputContainer);
		}
		else {
			CommonViews.collapseView(inputContainer);
		}
	}
	
	private void hideLoading() {
		isLoadingMore = false;
		loadingBar.setVisibility(View.GONE);
	}
	
	private void addLocalComment() {
		// Only called after the server accepted the post, so it also ends the dialog shown by
		// onSubmitClick.
		progressDialog.cancel();
		// Timestamp is seconds since the epoch, as a string, like the createddate values parsed
		// from server items.
		Message message = new Message(nameInput.getText().toString() + "", System.currentTimeMillis()/1000+"", contentInput.getText().toString() + "");
		message.setOs(2);
		UserObject user = CommonUtils.getSavedUser(rootActivity);
		// Throws NumberFormatException if the saved user id is not numeric.
		message.setUserid(Integer.parseInt(user.getUserid()));
		message.setFbid(user.getFbId());
		message.setPp(user.getFbAvatarUrl());
		// Inserted at index 0 so the new comment appears at the top without a reload.
		messages.add(0, message);
		// show list
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				showList();
			}
		}, 500);
		inputContainer.setVisibility(View.GONE);
	}
	
	/**
	 * Each item is inserted at index 0, so the array's order is reversed on top of the list: [a,
	 * b, c] makes the list start c, b, a. The last element's msgid becomes the stored last ID.
	 */
	private void prependComments(String result){
		try {
			JSONArray array = new JSONArray(result);
			for (int i = 0; i < array.length(); i++) {
				JSONObject obj = array.getJSONObject(i);
				String msgId = obj.getString("msgid");
				if (i == array.length() - 1) {
					DebugLogger.warning(logTag, "Save last message ID: " + msgId);
					SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(rootActivity);
					SharedPreferences.Editor editor = preferences.edit();
					// commit writes synchronously, so the ID is stored before the loop goes on.
					editor.putInt("com.mellerel.kalenderbali.lastid.key", Integer.parseInt(msgId));
					editor.commit();
				}
				Message message = new Message(obj.getString("name"), obj.getLong("createddate") + "", obj.getString("isi"));
				message.setOs(obj.getInt("os"));
				message.setUserid(obj.getInt("userid"));
				message.setFbid(obj.getString("fbid"));
				message.setPp(obj.getString("pp"));
				message.setVia(obj.optInt("via"));
				messages.add(0, message);
			}
			adapter.notifyDataSetChanged();
		} catch (JSONException e) {
			DebugLogger.debug(logTag, e.toString());
		}
	}
	
	private void appendComments(String result){
		try {
			JSONArray array = new JSONArray(result);
			// Any length other than pageSize ends paging: with pageSize 15, a page of 9, or of 0,
			// sets endReached.
			if (array.length() != pageSize) {
				endReached = true;
			}
			for (int i = 0; i < array.length(); i++) {
				JSONObject obj = array.getJSONObject(i);
				String msgId = obj.getString("msgid");
				// Only the first item of page 0 is stored as the last ID; onRefresh later asks for
				// comments after it.
				if (i == 0 && page == 0) {
					// only for the recent one
					DebugLogger.warning(logTag, "Save last message ID: " + msgId);
					SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(rootActivity);
					SharedPreferences.Editor editor = preferences.edit();
					editor.putInt("com.mellerel.kalenderbali.lastid.key", Integer.parseInt(msgId));
					editor.apply();
				}
				Message message = new Message(obj.getString("name"), obj.getLong("createddate") + "", obj.getString("isi"));
				message.setOs(obj.getInt("os"));
				message.setUserid(obj.getInt("userid"));
				message.setFbid(obj.getString("fbid"));
				message.setPp(obj.getString("pp"));
				// optInt yields 0 when "via" is missing, while the other fields throw and end
				// parsing.
				message.setVia(obj.optInt("via"));
				messages.add(message);
			}
			
		} catch (JSONException e) {
			DebugLogger.debug(logTag, e.toString());
		}
	}
	
	private void showList() {
		commentList.setVisibility(View.VISIBLE);
		// The adapter wraps messages itself, so a notify is all that is needed after the list
		// changes.
		adapter.notifyDataSetChanged();
		loading = false;
	}

	protected void loadComments (final int mode) {
		DebugLogger.warning(logTag, "get comment with page: " + page);
		loading = true;
		if (mode == loadMore) {
			// Page is raised before the request, so the first load-more asks for page 1; a failure
			// lowers it again.
			page++;
		}
		else {
			progressDialog.show();
		}
		String url = BaliCalendar.commentListUrl + "?appver=" + BaliCalendar.appSecret + "&page=" + page + "&pagesize=" + pageSize;
		// The callback keeps mode so a failure can tell an initial load from a load-more.
		ApiClient.getInstance().get(url, logTag, new ApiClient.Callback() {
			@Override
			public void onSuccess(String result) {
				lastResponse = result;
				DebugLogger.warning(logTag, result + "");
				appendComments(result);
				try {
					// Any exception from cancelling the dialog is ignored so the list still
					// updates.
					progressDialog.cancel();
				} catch (Exception e) {
					// Do nothing
				}
				// After 300 ms the list is refreshed and the load-more guard and bar are cleared
				// together.
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						showList();
						hideLoading();
					}
				}, 300);
			};
			@Override
			public void onFailure(String result) {
				try {
					progressDialog.cancel();
				} catch (Exception e) {
					// Do nothing
				}
				// The guard and loading bar are reset and a failed load-more page is asked again on
				// the next scroll, even for an empty or null failure body.
				isLoadingMore = false;
				loadingBar.setVisibility(View.GONE);
				if (mode == loadMore) page--;
				if (result == null || result.length() < 1) return;
				DebugLogger.warning(logTag, result + "|" + result);
				// Only the initial load shows a toast; load-more failures just hide the loading
				// bar.
				if (mode == initialLoad) Toast.makeText(rootActivity, "Network problem: " + result, Toast.LENGTH_SHORT).show();
			};
		});
	}
	
     @Override
      public void onCreate(Bundle savedInstanceState){
    	 super.onCreate(savedInstanceState);
    	 DebugLogger.warning(logTag, "onCreate");
    	 // Needed so the add-comment menu item is created for this fragment.
    	 setHasOptionsMenu(true);
      }
     
      @Override
      public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
          super.onCreateOptionsMenu(menu, inflater);
          inflater.inflate(R.menu.komentar_menu, menu);
      }
      
      @Override
  	public boolean onOptionsItemSelected(MenuItem item) {
  		switch (item.getItemId()) {
  			case R.id.menu_add_comment:
  				checkLoginAndShowForm();
  				return true;
  			default:
  				return super.onOptionsItemSelected(item);
  		}
  	}
      
      @Override
  	public void onPrepareOptionsMenu(Menu menu){
  		// Hide menu items if the drawer is open
  		boolean drawerOpen = rootActivity.isDrawerOpen();
  		menu.findItem(R.id.menu_add_comment).setVisible(!drawerOpen);
  		super.onPrepareOptionsMenu(menu);
  	}
      
      @Override
  	public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
  		View rootView = inflater.inflate(R.layout.komentar_layout, container, false);
  		// Kept in a field so onDestroy can find the ad wrapper again.
  		this.rootView = rootView;
  		RelativeLayout adsWrapper = (RelativeLayout) rootView.findViewById(R.id.adsWrapper);
		CommonViews.showAdMobBanner(this.getActivity(), adsWrapper);
		
		swipeContainer = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_container);
		swipeContainer.setOnRefreshListener(this);
		swipeContainer.setColorSchemeColors(Color.RED, Color.GREEN,
        Color.BLUE, Color.CYAN);
		
  		// setup the input form
		inputContainer = (LinearLayout) rootView.findViewById(R.id.kirim_container);
		submitButton = (Button) rootView.findViewById(R.id.button_submit);
		cancelButton = (Button) rootView.findViewById(R.id.button_cancel);
		submitButton.setOnClickListener(this);
  		cancelButton.setOnClickListener(this);
  		loadingBar = (ProgressBar) rootView.findViewById(R.id.textLoading);
  		loadingBar.setVisibility(View.GONE);

  		nameInput = (EditText) rootView.findViewById(R.id.edit_nama);
		if (CommonUtils.getSavedUser(getActivity()) != null) nameInput.setText(CommonUtils.getSavedUser(getActivity()).getFbUsername() + "");
		contentInput = (EditText) rootView.findViewById(R.id.edit_isi);
		
  		commentList = (RecyclerView) rootView.findViewById(R.id.xListView);
  		// Stays invisible until showList or the restore branch reveals it.
  		commentList.setVisibility(View.INVISIBLE);
  		commentList.setHasFixedSize(true);
  		layoutManager = new LinearLayoutManager(rootActivity);
  		commentList.setLayoutManager(layoutManager);
  		
  		// Check for previous state, if yes get the messages
  		if (savedInstanceState != null) {
  			ArrayList<Message> savedMessages = savedInstanceState.getParcelableArrayList("data");
  			if (savedMessages != null) {
  				// The restored list replaces messages before the adapter is built, so the adapter
  				// wraps it.
  				messages = savedMessages;
  				page = savedInstanceState.getInt("page");
  				DebugLogger.warning(logTag, "savedInstanceState IS NOT NULL: total: " + messages.size());
  			}
  		}
  		
  		// prepare our adapter
  		adapter = new CommentsAdapter(rootActivity, messages);
  		
  		loadMoreView = inflater.inflate(R.layout.loadmore, null, false);
  		commentList.setAdapter(adapter);
  		commentList.addItemDecoration(new LineDividerDecoration(getActivity()));
		commentList.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
			}
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
				int totalItemCount = layoutManager.getItemCount();
				int lastItem = layoutManager.findLastVisibleItemPosition();
				// load the next page once the last item is reached
				if ((!endReached) && (!isLoadingMore) && (lastItem == totalItemCount - 1)) {
					// The guard is set before the request so further onScrolled calls during the
					// same scroll send no second request.
					isLoadingMore = true;
					loadingBar.setVisibility(View.VISIBLE);
					loadComments(loadMore);
				}
			}
		});
		// Created before any load, because loadComments and onSubmitClick both show and cancel
		// this dialog.
		progressDialog = CommonViews.showProgressDialog(rootActivity, "Loading...", logTag);
		// load the comments
  		if (savedInstanceState != null && savedInstanceState.getParcelableArrayList("data") != null) {
    		progressDialog.cancel();
    		adapter.notifyDataSetChanged();
    		commentList.setVisibility(View.VISIBLE);
    	} else {
    		loadComments(initialLoad);
    	}
  		return rootView;
  	}

	@Override
	public void onDestroy() {
		DebugLogger.warning(logTag, "On destroyed receivedddddd");
		// Looks the wrapper up again through the stored rootView, since it was only a local
		// variable in onCreateView.
		RelativeLayout adsWrapper = (RelativeLayout) rootView.findViewById(R.id.adsWrapper);
		CommonViews.removeAdView(rootActivity, adsWrapper);
		super.onDestroy();
	}

	@Override
	public void onResume() {
		DebugLogger.warning(logTag, "onResume ===============================");
		super.onResume();
		if (tracker != null) {
			tracker.setScreenName(logTag);
			// Runs on every resume while a tracker exists.
			tracker.send(new HitBuilders.ScreenViewBuilder().build());
		}
	}
	
	@Override 
	public void onSaveInstanceState(Bundle outState){
		super.onSaveInstanceState(outState);
		DebugLogger.warning(logTag, "EXECUTE onSaveInstanceState");
		// Nothing is saved for an empty list, so recreation then triggers a fresh initial load.
		if (adapter != null && adapter.getItemCount() > 0) {
			outState.putParcelableArrayList("data", messages);
			outState.putInt("page", page);
		}
	}

	@Override
  	public void onClick(View view) {
		// Two separate checks; a view can match at most one of the buttons.
		if (view == submitButton) onSubmitClick(view);
		if (view == cancelButton) onCancelClick(view);
  	}
	
	public void onSubmitClick (View view) {
		// do validation and submit the data
		if (nameInput.getText().toString().length() < 1 || contentInput.getText().toString().length() < 1) {
			CommonViews.showToast(rootActivity, "Nama atau isi komentar tidak boleh kosong,  silahkan ulangi lagi");
		}
		else {
			CommonUtils.hideKeyboard(rootActivity);
			progressDialog.show();
			String url = BaliCalendar.commentAddUrl;
			// The request carries device identifiers, the user agent, the form text, the saved
			// user's id, an empty judul and the app secret.
			ArrayMap<String, Object> params = new ArrayMap<>();
			params.put("androidid", CommonUtils.getAndroidId(rootActivity)+"");
			params.put("imsi", CommonUtils.getDeviceId(rootActivity)+"");
			params.put("ua", CommonUtils.getUserAgent(rootActivity)+"");
			params.put("name", nameInput.getText().toString()+"");
			params.put("isi", contentInput.getText().toString()+"");
			// Relies on a saved user, which checkLoginAndShowForm requires before the form opens.
			params.put("userid", CommonUtils.getSavedUser(rootActivity).getUserid());
			params.put("judul", "");
			params.put("appid", BaliCalendar.appSecret);
			DebugLogger.warning(logTag, "post: " + url);
			ApiClient.getInstance().post(url, params, logTag, new ApiClient.Callback() {
				@Override
				public void onSuccess(String result) {
					DebugLogger.warning(logTag, "Response post comment: " + result);
					// Only a body of exactly "1" adds the comment locally, and addLocalComment
					// cancels the dialog; any other body is a refusal.
					if (result.equals("1")) addLocalComment();
					else {
						progressDialog.cancel();
						Toast.makeText(rootActivity, "Probem submitting comments", Toast.LENGTH_SHORT).show();
					}
				};

				@Override
				public void onFailure(String result) {
					DebugLogger.debug(logTag, result);
					progressDialog.cancel();
					Toast.makeText(rootActivity, "Probem submitting comments", Toast.LENGTH_SHORT).show();
				};
			});
		}
	}
	
	public void onCancelClick (View view) {
		// Cancel toggles the form, so it collapses a form that is open.
		toggleCommentForm();
	}

	@Override
	public void onRefresh() {
		// Defaults to 0 when no ID was ever stored.
		int lastId = PreferenceManager.getDefaultSharedPreferences(rootActivity).getInt("com.mellerel.kalenderbali.lastid.key", 0);
		String url = BaliCalendar.baseHost + BaliCalendar.apiPath + "/comment_refresh_list.php?lastid=" + lastId;
		ApiClient.getInstance().get(url, logTag, new ApiClient.Callback() {
			@Override
			public void onSuccess(String result) {
				prependComments(result);
				// The refresh spinner is stopped on both success and failure.
				swipeContainer.setRefreshing(false);
			}
			@Override
			public void onFailure(String result) {
				swipeContainer.setRefreshing(false);
			}
		});
	}
}

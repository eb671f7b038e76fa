/*
 * Abstract base for a paged list screen with a search bar, a delete bar and a title bar. onCreate
 * inflates main_ecg_layout, restores the current page, then has initViews find the views, attach a
 * click listener to each control, ask the subclass for its menus through buildMenus and apply a
 * color theme. Paging state (currentPage, previousPage, totalPages, totalCount) is changed under
 * lock by the navigation helpers and setTotalCount. After loading a page, subclasses call
 * setTotalCount and then updatePageControls. Selection, delete-bar handling, page moves and clicks
 * are left to abstract hooks.
 */
package com.dallatec.Activity;

import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dallatec.R;
import com.dallatec.custom.EcgListView;
import com.dallatec.util.AppSettings;
import com.dallatec.util.NoOpSink;
import com.dallatec.util.ScreenMetrics;
import com.dallatec.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * List item clicks come here because initViews registers this activity as the list's
 * OnItemClickListener; onItemClick passes them straight on to handleItemClick.
 */
public abstract class EcgMainActivity extends NetConnectActivity implements AdapterView.OnItemClickListener, ValueResultCallback
{
	protected TextView totalRecordsView;
	protected Button firstPageButton;
	protected Button prePageButton;
	protected Button nextPageButton;

	protected LayoutInflater inflater;
	protected ScreenMetrics screenMetrics;
	protected EcgListView mainList;
	protected LinearLayout refreshLayout;
	protected LinearLayout titleContainer;
	PopupWindow popupWindow;

	protected LinearLayout deleteBar;
	protected LinearLayout searchBar;
	protected EditText searchInput;
	protected Button searchButton;
	protected Button refreshButton;
	protected CheckBox selectAllCheck;
	protected CheckBox cancelSelectCheck;
	protected Button garbageButton;
	protected Button removeBarButton;
	protected LinearLayout pageContainer;
	/**
	 * Guards the page fields in the four navigation helpers and in setTotalCount. restorePage and
	 * updatePageLabel read or write those fields without taking it.
	 */
	protected final Object lock = new Object();
	/**
	 * Subclasses consult these keys instead of the adapter's checked rows when usingSelectedList
	 * is true.
	 */
	public List<String> selectedKeys = new ArrayList<String>();

	/**
	 * Used both for the totalPages ceiling in setTotalCount and as the list view's page size.
	 */
	protected int pageSize = 50;
	protected int currentPage = 1;
	protected int totalPages = 1;
	protected long totalCount = 0;
	/**
	 * Holds the page in force before the last navigation step, so restorePage can undo that step.
	 */
	protected int previousPage = currentPage;
	int count = 0;
	protected int timeoutSeconds = 7200;

	private String lastPatientName = "";

	protected Button operateButton;

	protected Button menuButton;

	protected Button tearPageButton;

	protected View titleView;

	protected View dividerLine;

	protected TextView titleLabel;

	protected int titleLayoutId;
	public boolean usingSelectedList = false;

	private ArrayList<String> menuLabels;
	
	/**
	 * Entry 0 is the string id used as the context menu header; entries 1..n-1 become menu items
	 * whose item id equals their index.
	 */
	private ArrayList<Integer> contextMenuIds;

	@Override
	public boolean onContextItemSelected(MenuItem item)
	{
		// The subclass acts on the item first; the result of super is what gets returned.
		handleContextItem(item);
		return super.onContextItemSelected(item);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main_ecg_layout);

		// currentPage is restored before initViews, so a subclass that loads data right after
		// super.onCreate asks for the saved page.
		if (savedInstanceState != null)
		{

			currentPage = savedInstanceState.getInt("currentPage");
			lastPatientName = savedInstanceState.getString("patName");
		}

		initViews();

		NoOpSink.ignore("-------------EcgMainActivity----------------->onCreate");
	}

	@Override
	public void onCreateContextMenu(android.view.ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo)
	{

		super.onCreateContextMenu(menu, view, menuInfo);
		// At least two entries are needed because entry 0 is only the header. With {operate, edit,
		// delete}, the header is operate, item 1 is edit and item 2 is delete, and these are the
		// ids handleContextItem switches on.
		if (contextMenuIds != null && contextMenuIds.size() > 1)
		{
			for (int i = 1; i < contextMenuIds.size(); i++)
				menu.add(0, i, 0, contextMenuIds.get(i));
			menu.setHeaderTitle(contextMenuIds.get(0));
		}
	}

	@Override
	protected void onDestroy()
	{
		NoOpSink.ignore("--------onDestroy---------");
		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3)
	{
		handleItemClick(arg0, arg1, position, arg3);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// super.onKeyDown is not called, so the activity's default key handling does not run here;
		// returning false reports the key as not consumed.
		return false;

	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState)
	{

		if (savedInstanceState != null)
		{
			currentPage = savedInstanceState.getInt("currentPage");
			lastPatientName = savedInstanceState.getString("patName");
		}
		NoOpSink.ignore("--------onRestoreInstanceState-------currentPage----" + currentPage + "--lastSearchPName---" + lastPatientName);
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState)
	{

		outState.putInt("currentPage", currentPage);
		// What is stored is the current text of the search box, normalised by getSearchText, not
		// lastPatientName.
		outState.putString("patName", getSearchText());

		NoOpSink.ignore("--------onSaveInstanceState-------currentPage----" + currentPage + "--lastSearchPName---" + lastPatientName);
		super.onSaveInstanceState(outState);
	}

	public String getSearchText()
	{
		String searchText = searchInput.getText().toString();
		// Blank input (empty or whitespace) is reduced to "", so callers never receive only
		// spaces.
		if (StringUtils.isBlank(searchText))
		{
			searchText = "";
		}
		return searchText;
	}

	public ArrayList<String> getMenuLabels()
	{
		// Created lazily, so the result is never null.
		if (menuLabels == null)
		{
			menuLabels = new ArrayList<String>();
		}
		return menuLabels;
	}

	protected void hideKeyboard()
	{
		InputMethodManager imm = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
		// Uses the title container's window token, so it works only after initViews has run.
		imm.hideSoftInputFromWindow(titleContainer.getWindowToken(), 0);
	}

	protected void nextPage()
	{
		synchronized (lock)
		{
			previousPage = currentPage;
			currentPage++;
			// Clamps at the end. With totalPages 3 and currentPage 3, the page goes to 4 and back
			// to 3, while previousPage still records 3.
			if (currentPage > totalPages)
			{
				currentPage = totalPages;
			}
		}
	}

	protected void previousPage()
	{
		synchronized (lock)
		{
			previousPage = currentPage;
			currentPage--;
			// Clamps at 1, so stepping back from page 1 leaves page 1.
			if (currentPage <= 0)
			{
				currentPage = 1;
			}
		}
	}

	protected void firstPage()
	{
		synchronized (lock)
		{
			previousPage = currentPage;
			currentPage = 1;
		}
	}

	protected void lastPage()
	{
		synchronized (lock)
		{
			previousPage = currentPage;
			currentPage = totalPages;
		}
	}

	protected void restorePage()
	{
		currentPage = previousPage;
	}

	protected boolean isDownloadMode()
	{
		// workingMode is read from AppSettings in initViews; 700 selects the download variant of
		// the menus in subclasses.
		return workingMode == 700;
	}

	public void setPageContainerVisibility(int visibility)
	{
		pageContainer.setVisibility(visibility);
	}

	protected void setTotalCount(long count)
	{
		synchronized (lock)
		{
			totalCount = count;
			// Ceiling division. 120 records at 50 per page gives 120 % 50 = 20, so 2 + 1 = 3
			// pages; 100 records gives exactly 2. Zero records gives 0, which the check below
			// raises to 1.
			totalPages = (int) ((totalCount % pageSize == 0) ? totalCount / pageSize : (totalCount / pageSize + 1));
			if (totalPages <= 0)
			{
				totalPages = 1;
			}
			// When the total shrinks, the current page is pulled back. Page 3 with a new total of
			// 60 becomes page 2.
			if (currentPage > totalPages)
			{
				currentPage = totalPages;
			}
		}
	}

	protected void updatePageLabel()
	{
		String pageText = String.valueOf(currentPage) + "/" + String.valueOf(totalPages);
		totalRecordsView.setText(pageText);
	}

	protected void updatePageControls()
	{
		// The page bar is hidden when everything fits on one page, but the label is refreshed
		// either way.
		if (totalPages <= 1)
		{
			this.setPageContainerVisibility(View.GONE);
		}
		else
		{
			this.setPageContainerVisibility(View.VISIBLE);
		}
		updatePageLabel();
	}

	/**
	 * Empty hooks, called by subclass page handlers when a move is asked for at an edge.
	 */
	protected void onFirstPageReached()
	{};

	protected void onLastPageReached()
	{};

	protected void clearSearchFocus()
	{
		// Moving focus to the search bar takes it off the search input before the keyboard is
		// hidden.
		searchBar.requestFocus();
		searchBar.requestLayout();
		hideKeyboard();
	}

	public void setMenuLabels(ArrayList<String> menuLabels)
	{
		// null is replaced by an empty list, keeping getMenuLabels non-null.
		this.menuLabels = (menuLabels == null ? (new ArrayList<String>()) : menuLabels);
	}

	protected abstract void buildMenus();

	public void setContextMenuIds(ArrayList<Integer> contextMenuIds)
	{
		this.contextMenuIds = (contextMenuIds == null ? (new ArrayList<Integer>()) : contextMenuIds);
	}

	public abstract void selectAllItems();

	public abstract void uncheckCancelBox();

	public abstract void uncheckSelectAllBox();

	public abstract void reselectAllItems();

	public abstract void onConfirmClick();

	public abstract void onRemoteRefresh();

	public abstract void resetDeleteBar();

	public abstract void onFirstPage();

	public abstract void onPrevPage();

	public abstract void onNextPage();

	public abstract void onLastPage();

	public abstract void reloadList();

	protected abstract void handlePopupItemClick(PopupWindow popupWindow, AdapterView<?> parent, View view, int position, long id);

	protected abstract void handleItemClick(AdapterView<?> parent, View view, int position, long id);

	protected abstract void handleButtonClick(View view);

	protected abstract void handleContextItem(MenuItem item);

	/**
	 * Order matters. workingMode must be set before buildMenus, because subclasses call
	 * isDownloadMode there. initTitleButtons must run before buildMenus, because subclasses set
	 * titleLabel's text in it. Each toolbar control gets its own MainToolbarClickListener.
	 */
	private void initViews()
	{
		workingMode = AppSettings.getInstance().getWorkingMode();
		inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		screenMetrics = new ScreenMetrics(this);
		pageContainer = (LinearLayout) findViewById(R.id.main_linear_page);
		firstPageButton = (Button) findViewById(R.id.first_page);
		prePageButton = (Button) findViewById(R.id.pre_page);
		nextPageButton = (Button) findViewById(R.id.next_page);
		tearPageButton = (Button) findViewById(R.id.tear_page);
		totalRecordsView = (TextView) findViewById(R.id.total_records);
		mainList = (EcgListView) findViewById(R.id.main_list);
		mainList.setmPageSize(pageSize);
		mainList.setmTotalPage(2);
		mainList.setMainActivity(this);
		mainList.setOnCreateContextMenuListener(this);
		mainList.setOnItemClickListener(this);
		titleContainer = (LinearLayout) findViewById(R.id.main_title);
		titleLayoutId = R.layout.main_layout_title;
		// The title layout is inflated without a parent and attached at once. Attaching it before
		// initTitleButtons and applyTheme lets their findViewById calls through the activity reach
		// views inside it.
		titleView = getLayoutInflater().inflate(titleLayoutId, null);
		titleContainer.addView(titleView);
		searchBar = (LinearLayout) findViewById(R.id.main_search_bar);
		refreshLayout = (LinearLayout) findViewById(R.id.main_refresh_linear);
		searchInput = (EditText) findViewById(R.id.main_search);
		searchButton = (Button) findViewById(R.id.main_bt_search);
		refreshButton = (Button) findViewById(R.id.main_refresh);
		initSearchExtras();
		deleteBar = (LinearLayout) findViewById(R.id.main_delete_bar);
		selectAllCheck = (CheckBox) findViewById(R.id.main_selected_all);
		cancelSelectCheck = (CheckBox) findViewById(R.id.main_selected_cancel);
		garbageButton = (Button) findViewById(R.id.main_garbage);
		removeBarButton = (Button) findViewById(R.id.main_remove_bar);
		selectAllCheck.setOnClickListener(new MainToolbarClickListener(this));
		cancelSelectCheck.setOnClickListener(new MainToolbarClickListener(this));
		garbageButton.setOnClickListener(new MainToolbarClickListener(this));
		removeBarButton.setOnClickListener(new MainToolbarClickListener(this));
		firstPageButton.setOnClickListener(new MainToolbarClickListener(this));
		prePageButton.setOnClickListener(new MainToolbarClickListener(this));
		nextPageButton.setOnClickListener(new MainToolbarClickListener(this));
		tearPageButton.setOnClickListener(new MainToolbarClickListener(this));
		searchButton.setOnClickListener(new MainToolbarClickListener(this));
		refreshButton.setOnClickListener(new MainToolbarClickListener(this));
		initTitleButtons();
		buildMenus();
		applyTheme();

	}

	private void initSearchExtras()
	{
	}

	private void initTitleButtons()
	{
		titleLabel = (TextView) findViewById(R.id.order_title_label);
		operateButton = (Button) findViewById(R.id.order_operate);
		operateButton.setOnClickListener(new TitleClickListener(this));
		dividerLine = findViewById(R.id.button_divide_line);
		menuButton = (Button) findViewById(R.id.order_menu);
		menuButton.setOnClickListener(new MenuPopupClickListener(this));
	}

	private void applyTheme()
	{
		// Any non-zero display style selects the blue scheme; 0 selects the gray and black scheme.
		if (AppSettings.getInstance().getDisplayStyle() != 0)
		{
			((LinearLayout) findViewById(R.id.main_ecg_layout_bg)).setBackgroundColor(Color.argb(255, 202, 222, 246));
			((RelativeLayout) findViewById(R.id.main_layout_title_bg)).setBackgroundResource(R.drawable.sample_top_bar2);
			titleContainer.setBackgroundColor(Color.argb(255, 9, 108, 204));
		}
		else
		{
			((LinearLayout) findViewById(R.id.main_ecg_layout_bg)).setBackgroundColor(getResources().getColor(R.color.order_gray));
			((RelativeLayout) findViewById(R.id.main_layout_title_bg)).setBackgroundResource(R.drawable.sample_top_bar);
			titleContainer.setBackgroundColor(getResources().getColor(android.R.color.black));
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		// The popup is dismissed on a configuration change. The subclass override calls this first
		// and then dismisses its own dialogs.
		if (popupWindow != null)
		{
			popupWindow.dismiss();
		}
		super.onConfigurationChanged(newConfig);
	}
}

/*
 * Order list screen built on the paged base. initOrderPage builds an adapter over a shared item
 * list and check map, then loads the first page. In mode 701 this uses a background
 * PollingRunnable thread, which reloadList later wakes through waitLock. Other modes run a
 * QueryListTask with the search text, page number and page size. The popup menu switches between
 * the search bar and a checkable delete bar, and onConfirmClick acts on the checked rows. onResult
 * receives added or edited orders, and scanned barcodes come back through onActivityResult.
 */
package com.dallatec.Activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.dallatec.R;
import com.dallatec.barCode.BarCodeResult;
import com.dallatec.barCode.CaptureActivity;
import com.dallatec.bean.form.Order_form;
import com.dallatec.bean.form.Order_item_info;
import com.dallatec.custom.OrderQueryDialog;
import com.dallatec.custom.OrderQueryPrefs;
import com.dallatec.custom.OrderSortDialog;
import com.dallatec.custom.TitledDialogBuilder;
import com.dallatec.service.OrderDao;
import com.dallatec.data2.RepositoryFactory;
import com.dallatec.util.AppSettings;
import com.dallatec.util.DialogUtil;
import com.dallatec.util.NoOpSink;
import com.dallatec.util.StringUtils;
import com.dallatec.util.UserSession;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class EcgOrderActivity extends EcgMainActivity
{
	OrderAdapter orderAdapter;
	OrderDao orderDao;
	private ArrayList<Order_item_info> items;
	/**
	 * The same map instance is given to OrderAdapter, so the adapter and this activity see the
	 * same check state.
	 */
	private HashMap<Integer, Boolean> checkedMap;
	private OrderQueryDialog queryDialog;
	private OrderSortDialog sortDialog;
	LoadingDialog loader;
	private Thread loaderThread;
	NewOrderDialog orderDialog;
	/**
	 * Set by the popup's delete entry; onConfirmClick uses these two flags to pick what the
	 * confirm button does.
	 */
	private boolean pendingDelete = false;
	private boolean pendingDownload = false;
	/**
	 * Set by stopLoader before it interrupts the loader thread.
	 */
	boolean loaderCancelled = false;
	int counter = 0;
	/**
	 * Static, so every instance shares it. In mode 701, reloadList calls notifyAll on it to wake
	 * any thread waiting there.
	 */
	static final Object waitLock = new Object();
	Handler handler = new OrderMessageHandler(this);

	private void initOrderPage()
	{
		// The repository is created before loadOrders, which is the first code here that may need
		// it.
		initRepository();
		items = new ArrayList<Order_item_info>();
		checkedMap = new HashMap<Integer, Boolean>();
		orderAdapter = new OrderAdapter(this, items, checkedMap);
		mainList.setAdapter(orderAdapter);
		orderAdapter.setListener(new CheckBoxSyncListener(this));
		// In local mode the refresh button gets the download drawable, matching onRemoteRefresh,
		// which downloads in that mode.
		if (AppSettings.getInstance().isLocalMode())
		{
			refreshButton.setBackgroundResource(R.drawable.bt_download);
		}
		if (AppSettings.getInstance().isNetMode())
		{
			cancelSelectCheck.setVisibility(View.GONE);
		}
		OrderQueryPrefs.setQueryId("");
		loadOrders();
	}

	private void openSortDialog()
	{
		clearSearchFocus();
		sortDialog = new OrderSortDialog(EcgOrderActivity.this, new SortCallback(this));
		sortDialog.showSortDialog();
	}

	private void openQueryDialog()
	{
		clearSearchFocus();
		queryDialog = new OrderQueryDialog(EcgOrderActivity.this, new QueryCallback(this));
		queryDialog.showQueryDialog();
	}

	private void dismissDialogs()
	{
		if (orderDialog != null && orderDialog.isShowing())
		{
			orderDialog.dismiss();
		}
		if (queryDialog != null)
		{
			queryDialog.dismissQueryDialog();
		}
		if (sortDialog != null)
		{
			sortDialog.dismissSortDialog();
		}
	}

	private void loadOrders()
	{
		// Mode 701 loads through the loader thread; every other mode runs a query task for the
		// current page.
		if (workingMode == 701)
		{
			startLoader();
		}
		else
		{
			fetchPage(currentPage, pageSize);
		}
	}

	/**
	 * A new LoadingDialog is made on every call, but a second thread starts only when no earlier
	 * loader thread is still alive.
	 */
	private void startLoader()
	{
		loader = new LoadingDialog(EcgOrderActivity.this);
		loader.showMessage("", "");
		if (loaderThread == null || !loaderThread.isAlive())
		{
			loaderThread = new Thread(new PollingRunnable(this));
			loaderThread.start();
		}
	}

	private void stopLoader()
	{
		// The flag is raised before the interrupt, so the thread has a cancel signal even if it is
		// not blocked when interrupted.
		loaderCancelled = true;
		if (loaderThread != null && loaderThread.isAlive())
		{
			loaderThread.interrupt();
		}
	}

	void openEcgActivity(Order_form order)
	{
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		// The order goes into a Bundle under its class's simple name, and that Bundle goes into
		// the intent under the same key.
		bundle.putSerializable(Order_form.class.getSimpleName(), order);
		intent.putExtra(Order_form.class.getSimpleName(), bundle);
		intent.setClass(EcgOrderActivity.this, AEcgActivity.class);
		startActivity(intent);
		// This screen closes once the order screen has been started.
		finish();
	}

	void fetchPage(Integer pageNumber, Integer pageSize)
	{
		String searchText = getSearchText();
		// The task receives search text, page number and page size in that order.
		new QueryListTask(this).execute(searchText, pageNumber, pageSize);
	}

	/**
	 * Takes the string keys from selectedKeys; the variant below takes the order items themselves.
	 */
	private void showDeleteConfirm(List<String> ids)
	{
		new TitledDialogBuilder(this).setTitleResId(R.string.delete_seleted_title)
				.setPositiveButton(R.string.login_ok, new DeleteItemsClickListener(this, ids))
				.setNegativeButton(R.string.login_cancel, new DismissClickListener2(this)).create().show();
	}

	private void showDeleteItemsConfirm(ArrayList<Order_item_info> items)
	{
		new TitledDialogBuilder(this).setTitleResId(R.string.delete_seleted_title)
				.setPositiveButton(R.string.login_ok, new DeleteOrderClickListener(this, items))
				.setNegativeButton(R.string.login_cancel, new CancelClickListener(this)).create().show();
	}

	protected void initRepository()
	{
		orderDao = RepositoryFactory.createOrderRepository(this);
	}

	@Override
	public void onResult(int resultType, Object e)
	{
		switch (resultType)
		{
			// Type 0 adds a new order at the top and counts it into the total, which can show the
			// page bar. Type 1 moves the edited row at index ret[1] to the top with the new data
			// and leaves the total unchanged.
			case 0:
			{
				if (e != null)
				{
					// The total is raised before updatePageControls so the page bar reflects the
					// new count. Going from 50 to 51 records makes 2 pages and shows the bar.
					setTotalCount(totalCount + 1);
					Order_form form = (Order_form) e;
					orderAdapter.insert(form.getOrder_item_info(), 0);
					updatePageControls();
				}
				break;
			}
			case 1:
			{
				if (e != null)
				{
					Object[] ret = (Object[]) e;
					Order_form form = (Order_form) ret[0];
					// ret[1] is the row's list position, so the adapter knows which row to move to
					// the top.
					orderAdapter.moveToTop(form.getOrder_item_info(), (Integer) ret[1]);
				}
				break;
			}
			default:
			{
				break;
			}
		}
	}

	@Override
	protected void handleContextItem(MenuItem item)
	{
		// The item ids 1 and 2 come from onCreateContextMenu, built from the ids in buildMenus: 1
		// is edit, 2 is delete. In demo mode, edit does nothing and delete shows a toast.
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
		clearSearchFocus();
		Order_item_info order = orderAdapter.getOrderItem(info.position);
		switch (item.getItemId())
		{
			case 1:
			{
				if (!AppSettings.getInstance().isDemo())
				{
					queryOrderByPage(order.getExam_id(), info.position);
				}
				break;
			}
			case 2:
			{
				if (!AppSettings.getInstance().isDemo())
				{
					ArrayList<Order_item_info> items = new ArrayList<Order_item_info>();
					items.add(order);
					showDeleteItemsConfirm(items);
				}
				else
				{
					DialogUtil.showToast(this, R.string.exam_demo_delete);
				}
				break;
			}
			default:
			{
				break;
			}
		}

	}

	@Override
	protected void handleButtonClick(View v)
	{
		// Any open delete bar is closed first. A new dialog opens only when none is showing, so
		// dialogs don't stack.
		if (deleteBar.getVisibility() == View.VISIBLE)
		{
			resetDeleteBar();
		}
		if (orderDialog == null || !orderDialog.isShowing())
		{
			// The dialog is told whether the local 1000-record limit has been reached.
			orderDialog = new NewOrderDialog(this, isLocalLimitReached());
			orderDialog.setCallback(this, FormOperation.ORDER_ADD);
			orderDialog.show();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		// super has already dismissed the popup; this dismisses the order, query and sort dialogs.
		dismissDialogs();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// initOrderPage must follow super.onCreate, because the list, buttons and page state exist
		// only after initViews.
		initOrderPage();
	}

	@Override
	protected void onDestroy()
	{
		// Dialogs are closed and the loader thread is stopped before the activity is torn down.
		dismissDialogs();
		stopLoader();
		super.onDestroy();
	}

	@Override
	protected void handleItemClick(AdapterView<?> arg0, View arg1, int position, long arg3)
	{

		// Opening an order needs exam authority on the current user; otherwise only a toast
		// appears.
		if (UserSession.getCurrentUser().isExamAuthority())
		{
			queryOrder(orderAdapter.getOrderItem(position).getExam_id());
		}
		else
		{
			DialogUtil.showToast(this, R.string.msg_no_authorty);
		}
	}

	@Override
	protected void handlePopupItemClick(PopupWindow popupWindow, AdapterView<?> parent, View view, int position, long id)
	{
		// Positions follow the label order built in buildMenus: 0 delete, 1 barcode scan, 2 sort,
		// 3 query or download setting.
		popupWindow.dismiss();
		switch (position)
		{
			case 0:
			{
				if (!AppSettings.getInstance().isDemo())
				{
					pendingDelete = true;
					pendingDownload = false;
					searchBar.setVisibility(View.GONE);
					deleteBar.setVisibility(View.VISIBLE);
					garbageButton.setBackgroundResource(R.drawable.bt_garbage);
					orderAdapter.setCheckMode(true);
				}
				else
				{
					DialogUtil.showToast(this, R.string.exam_demo_delete);
				}
				break;
			}
			case 1:
			{
				// Scanning starts only in modes 701, 700 and 702; any other mode ignores the
				// entry. The result returns to onActivityResult.
				switch (workingMode)
				{
					case 701:
					case 700:
					case 702:
					{
						Intent intent = new Intent(EcgOrderActivity.this, CaptureActivity.class);
						startActivityForResult(intent, 0);
						break;
					}
				}
				break;
			}
			case 2:
			{
				openSortDialog();
				break;
			}
			case 3:
			{
				openQueryDialog();
				break;
			}
		}
	}

	public void queryOrders(Object ids)
	{
		resetDeleteBar();
		// In net mode, the given ids go to DownloadOrdersTask. Otherwise a download needs fewer
		// than 1000 local records and a remote IP, and sends the search text, page and page size.
		// With totalCount 1000, only the record-full toast appears.
		if (AppSettings.getInstance().isNetMode())// 网络模式
		{
			new DownloadOrdersTask(this).execute(ids);
		}
		else
		{
			if (totalCount < 1000)
			{
				if (!StringUtils.isBlank(AppSettings.getInstance().getRemoteIp()))
				{
					String searchText = getSearchText();
					new DownloadOrdersTask(this).execute(searchText, currentPage, pageSize);
				}
				else
				{
					DialogUtil.showToast(this, R.string.download_noremoteip_error);
				}
			}
			else
			{
				DialogUtil.showToast(this, R.string.order_record_full);
			}
		}
	}

	protected void queryOrder(String examId)
	{
		new QueryOrderTask(this).execute(examId);
	}

	protected void queryOrderByPage(String examId, int position)
	{
		// The second argument carries the list position, which the edit result in onResult later
		// uses to move that row.
		new QueryOrderTask(this).execute(examId, position);
	}

	@Override
	protected void onRestart()
	{
		super.onRestart();
		// The list is redrawn on restart. An open order dialog stores its birth date in onStop and
		// refreshes it here.
		orderAdapter.notifyDataSetChanged();
		if (orderDialog != null && orderDialog.isShowing())
		{
			orderDialog.refreshBirthDate();
		}
	}

	@Override
	protected void onStop()
	{
		if (orderDialog != null && orderDialog.isShowing())
		{
			orderDialog.updateBirthDate();
		}
		super.onStop();
	}

	@Override
	protected void buildMenus()
	{
		this.titleLabel.setText(R.string.strBtnOrder);
		ArrayList<String> menuLabels = new ArrayList<String>();
		menuLabels.add(getResources().getString(R.string.delete));
		menuLabels.add(getResources().getString(R.string.barcode_scan));
		// The fourth label depends on the mode, but position 3 opens the query dialog in
		// handlePopupItemClick either way.
		if (isDownloadMode())
		{
			menuLabels.add(getResources().getString(R.string.order_sort_set));
			menuLabels.add(getResources().getString(R.string.order_download_set));
		}
		else
		{
			menuLabels.add(getResources().getString(R.string.order_sort_set));
			menuLabels.add(getResources().getString(R.string.order_query_set));
		}
		setMenuLabels(menuLabels);
		ArrayList<Integer> menuIds = new ArrayList<Integer>();
		// The first id becomes the context menu header, not an item.
		menuIds.add(R.string.pat_orderinfo_operate);
		menuIds.add(R.string.pat_orderinfo_edit);
		menuIds.add(R.string.pat_orderinfo_delete);
		setContextMenuIds(menuIds);
	}

	@Override
	public void selectAllItems()
	{
		orderAdapter.setAllChecked(Boolean.TRUE);
	}

	@Override
	public void uncheckCancelBox()
	{
		// Both uncheck methods clear every row and then uncheck the other box, so the two boxes
		// don't stay checked together.
		orderAdapter.setAllChecked(Boolean.FALSE);
		if (cancelSelectCheck.isChecked())
		{
			cancelSelectCheck.setChecked(Boolean.FALSE);
		}
	}

	@Override
	public void uncheckSelectAllBox()
	{
		orderAdapter.setAllChecked(Boolean.FALSE);
		if (selectAllCheck.isChecked())
		{
			selectAllCheck.setChecked(Boolean.FALSE);
		}
	}

	@Override
	public void reselectAllItems()
	{
		orderAdapter.setAllChecked(Boolean.TRUE);
	}

	@Override
	public void onConfirmClick()
	{
		// Without usingSelectedList, the adapter's checked rows are used and an empty selection
		// shows a toast. With it, selectedKeys is used and a toast appears when its size equals
		// totalCount.
		ArrayList<Order_item_info> items = this.orderAdapter.getCheckedItems();
		if (!usingSelectedList)
		{
			if ((items != null) && (items.size() > 0))
			{
				if (pendingDelete)
				{
					// Both flags are checked independently, so with both set, a delete
					// confirmation and a download would both start.
					showDeleteItemsConfirm(items);
				}
				if (pendingDownload)
				{
					if (items != null && items.size() > 0)
					{
						queryOrders(items);
					}
				}
			}
			else
			{
				Toast.makeText(EcgOrderActivity.this, R.string.msg_order_info_empty, 500).show();
			}
		}
		else
		{
			if (selectedKeys.size() != totalCount)
			{
				if (pendingDelete)
				{
					showDeleteConfirm(selectedKeys);
				}
			}
			else
			{
				Toast.makeText(EcgOrderActivity.this, R.string.msg_order_info_empty, 500).show();
			}
		}
	}

	@Override
	public void onRemoteRefresh()
	{
		// Net mode reloads the current page; local mode downloads through queryOrders with no ids.
		if (AppSettings.getInstance().isNetMode())
		{
			reloadList();
		}
		else if (AppSettings.getInstance().isLocalMode())
		{
			queryOrders(null);
		}
	}

	@Override
	public void resetDeleteBar()
	{
		// Leaves delete mode: clears select-all, brings back the search bar and turns off row
		// checkboxes.
		if (selectAllCheck.isChecked())
		{
			selectAllCheck.setChecked(Boolean.FALSE);
		}
		this.searchBar.setVisibility(View.VISIBLE);
		this.deleteBar.setVisibility(View.GONE);
		orderAdapter.setCheckMode(false);
	}

	@Override
	public void onFirstPage()
	{
		// Each page handler moves and reloads only when not already at the matching edge.
		// Otherwise it calls the edge hook without reloading. Going back from page 1 just calls
		// onFirstPageReached.
		if (currentPage != 1)
		{
			firstPage();
			reloadList();
		}
		else
		{
			onFirstPageReached();
		}
	}

	@Override
	public void onPrevPage()
	{
		if (currentPage != 1)
		{
			previousPage();
			reloadList();
		}
		else
		{
			onFirstPageReached();
		}
	}

	@Override
	public void onNextPage()
	{
		if (currentPage != totalPages)
		{
			nextPage();
			reloadList();
		}
		else
		{
			onLastPageReached();
		}

	}

	@Override
	public void onLastPage()
	{
		if (currentPage != totalPages)
		{
			lastPage();
			reloadList();
		}
		else
		{
			onLastPageReached();
		}
	}

	@Override
	public void reloadList()
	{
		// In mode 701, no task is started. A fresh loading dialog is shown and the waiting loader
		// thread is woken to fetch currentPage.
		if (workingMode == 701)
		{
			loader = new LoadingDialog(EcgOrderActivity.this);
			loader.showMessage("", "");
			synchronized (waitLock)
			{
				waitLock.notifyAll();
			}
		}
		else
		{
			fetchPage(currentPage, pageSize);
		}
	}

	public boolean isLocalLimitReached()
	{
		// The 1000-record limit applies only in local mode; queryOrders uses the same bound.
		return AppSettings.getInstance().isLocalMode() && (totalCount >= 1000);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent)
	{
		super.onActivityResult(requestCode, resultCode, intent);

		// Only one-dimensional formats from the list below are stored as ONE_CODE with their raw
		// content, and they open no dialog. Any other format is parsed and, if no order dialog is
		// showing, opens a new one filled from the parsed data. The intent is read only for
		// RESULT_OK.
		BarCodeResult barCodeResult = new BarCodeResult();
		/** 处理扫描结果（在界面上显示） */
		if (resultCode == RESULT_OK)
		{
			Bundle bundle = intent.getExtras();
			String result = bundle.getString("result");
			String barCodeFormat = bundle.getString("barCodeFormat");
			NoOpSink.ignore(barCodeFormat + "------barCode----");

			if (barCodeFormat.equals("UPC_A") || barCodeFormat.equals("UPC_E") || barCodeFormat.equals("EAN_13") || barCodeFormat.equals("EAN_8") || barCodeFormat.equals("RSS14") || barCodeFormat.equals("CODE_39") || barCodeFormat.equals("CODE_93") || barCodeFormat.equals("CODE_128") || barCodeFormat.equals("ITF"))
			{
				barCodeResult.setFormat("ONE_CODE");
				barCodeResult.setContent(result);
				barCodeResult.setValid(true);
			}
			else
			{
				barCodeResult.parse(result);
				if (orderDialog == null || !orderDialog.isShowing())
				{
					orderDialog = new NewOrderDialog(this, barCodeResult.getParsedData());
					orderDialog.setCallback(this, FormOperation.ORDER_ADD);
					orderDialog.show();
				}
			}
		}

	}
}

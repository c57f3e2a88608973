/*
 * Screen that lists stored notifications in a RecyclerView, with swipe-to-delete, dividers, an
 * empty-state view and a clear-all action. When the view is created, read notifications are
 * deleted through the dao and the rest are loaded. The loaded list is then handed to
 * NotificationAdapter, and the adapter and this fragment share that same list object. Later
 * reloads clear and refill that object in place instead of replacing it. While the fragment is
 * started, the host activity's options menu and bottom navigation bar are hidden; onStop shows
 * them again.
 */
package br.com.solsaza.rpc.android.core.purchase;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.solsaza.rpc.android.core.activities.NfcBaseActivity;
import br.com.solsaza.rpc.android.core.app.RecargaNFCApplication;
import br.com.solsaza.rpc.android.core.database.DatabaseException;
import br.com.solsaza.rpc.android.core.database.NotificationDao;
import br.com.solsaza.rpc.android.core.database.NotificationRepository;
import br.com.solsaza.rpc.android.core.domain.Notificacao;
import br.com.solsaza.rpc.android.core.util.DialogUtil;
import br.com.solsaza.rpc.android.core.util.MessageType;
import br.com.solsaza.rpc.android.nosso.R;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.List;

public class NotificationsFragment extends Fragment implements NotificationsScreenMarker {
	
	private NotificationAdapter adapter;
	private NfcBaseActivity activity;
	private LinearLayout logoutButton;
	private LinearLayout trashButton;

    RecyclerView recyclerView;
    private TextView emptyView;

	RecargaNFCApplication app;
	
	/**
	 * Replaced by dao.getAll() in onViewCreated before the adapter is built; after that it must
	 * only be changed in place, or the adapter keeps the old list.
	 */
	List<Notificacao> notifications;

	FirebaseAnalytics fb;
	
	/**
	 * The dao from onCreateView; NotificationAdapter deletes through this field directly.
	 */
	NotificationRepository dao;
    
	/**
	 * Built at field initialization and passed to every view holder through the adapter.
	 */
	OnNotificationClickListener listener = new NotificationReadCallback(
			this);

    
    public static NotificationsFragment newInstance() {
        return new NotificationsFragment();
    }

    /**
     * The adapter gets the notifications reference as it is at this moment, which is why
     * setupRecyclerView runs only after onViewCreated has loaded the list.
     */
    private void setupAdapter() {
        adapter = new NotificationAdapter(this, notifications, listener);
        recyclerView.setAdapter(adapter);
    }

    private void addItemDecoration() {
        recyclerView.addItemDecoration(new AnimatedItemDecoration(this));
    }
    
  
    
    /**
     * Swipe handling is done by SwipeToDeleteCallback, which receives this fragment and is set up
     * for left swipes.
     */
    private void setupSwipeToDelete() {
        SwipeToDeleteCallback swipeToDeleteCallback = new SwipeToDeleteCallback(this, ItemTouchHelper.ACTION_STATE_IDLE, ItemTouchHelper.LEFT);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(swipeToDeleteCallback);
        itemTouchHelper.attachToRecyclerView(recyclerView);
    }

    /**
     * The divider decoration is added before the adapter, and AnimatedItemDecoration after the
     * swipe helper.
     */
    private void setupRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setHasFixedSize(true);
 
        Drawable divider = ContextCompat.getDrawable(getActivity(), R.drawable.line_divider);
        recyclerView.addItemDecoration(new NotificationDividerDecoration(this, divider));
 
        setupAdapter();
        setupSwipeToDelete();
        addItemDecoration();
    }
    
    /**
     * Uses recyclerView, trashButton, emptyView and activity, so it may only be called after
     * onCreateView has run.
     */
    final void updateEmptyState() {
		activity.updateFabIcon();
    	if (notifications.isEmpty()) {
            recyclerView.setVisibility(View.GONE);
            trashButton.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            trashButton.setVisibility(View.VISIBLE);           
            emptyView.setVisibility(View.GONE);
        }
    }
    
	/**
	 * Clears and refills the list the adapter holds, so the adapter sees the new rows. If
	 * DatabaseException is thrown, the list stays empty, but updateEmptyState still runs and the
	 * adapter is still notified.
	 */
	public void reloadNotifications() {
		this.notifications.clear();
		try {
			this.notifications.addAll(dao.getAll());

		} catch (DatabaseException e) {
			e.printStackTrace();
		}
		updateEmptyState();
		this.adapter.notifyDataSetChanged();
	}	

	/**
	 * Logs the analytics event with the application's parameters, then selects tab 0 of the host's
	 * bottom navigation bar.
	 */
	void onLogoutClick(View v) {
		fb.logEvent(getString(R.string.fb_event_sair_click), this.app.buildAnalyticsParams());
		this.activity.bottomNavigationBar.selectTab(0);
	}

	/**
	 * Asks for confirmation first; DeleteAllNotificationsCallback gets this fragment to act on the
	 * answer.
	 */
	void onClearClick(View v) {
		DialogUtil.showMessageDialog(
				getActivity(),
				"Deseja apagar todas as notificações?",
				MessageType.CONFIRM, new DeleteAllNotificationsCallback(this));
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Hides the host's options menu once the activity exists; onStart hides it again on every
		// start.
		activity.setOptionsMenuVisible(false);
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Needed for onCreateOptionsMenu and onOptionsItemSelected to be called for this fragment.
		setHasOptionsMenu(true);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_notificacao, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }
	
	@Nullable
	@Override
	public View onCreateView(
			LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		View view = inflater
				.inflate(R.layout.fragment_notificacao, container, false);
		this.app = (RecargaNFCApplication) getActivity().getApplication();
		this.fb = FirebaseAnalytics.getInstance(getContext());
		this.recyclerView = view.findViewById(R.id.lst_notificacao);
		this.logoutButton = view.findViewById(R.id.btn_sair);
		this.trashButton = view.findViewById(R.id.btn_limpar_notification);
		this.emptyView = view.findViewById(R.id.tv_empty_notificacao);
		// The dao is fetched before onViewCreated, which uses it right away.
		this.dao = NotificationDao.getInstance(getActivity());
		this.activity = (NfcBaseActivity) getActivity();
		// A placeholder until onViewCreated loads the rows; it is still the list in use if loading
		// throws.
		this.notifications = new ArrayList<>();
		app = (RecargaNFCApplication)getActivity().getApplication();
		app.setScreenName(getString(R.string.tela_notificacao));

		
		// Method references bind to this fragment instance, so clicks reach onLogoutClick and
		// onClearClick.
		logoutButton.setOnClickListener(this::onLogoutClick);

		trashButton.setOnClickListener(this::onClearClick);

		return view;
	}
	
	
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.action_limpar_notificacao:
			// The menu action uses DeleteNotificationCallback, while the trash button uses
			// DeleteAllNotificationsCallback.
			DialogUtil.showMessageDialog(
					getActivity(),
					"Deseja apagar todas as notificações?",
					MessageType.CONFIRM, new DeleteNotificationCallback(this));
		}
		// Returns true for every menu item, including ids with no case.
		return true;
	}
	
	@Override
	public void onStart() {
		super.onStart();

		// Each start hides the menu and the bottom bar; onStop restores both.
		activity.setOptionsMenuVisible(false);
		activity.bottomNavigationBar.setVisibility(View.GONE);

	}

	@Override
	public void onStop() {
		super.onStop();

		activity.setOptionsMenuVisible(true);
		activity.bottomNavigationBar.setVisibility(View.VISIBLE);
		// Tab 0 is selected with false as its second argument.
		activity.bottomNavigationBar.selectTab(
				0, false);
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);


		try {
			// Read rows are deleted before loading, so the list shows the rows left after that
			// deletion. If deleteRead throws, getAll is skipped and the empty list from
			// onCreateView stays.
			this.dao.deleteRead();
			this.notifications = dao.getAll();

		} catch (DatabaseException e) {
			e.printStackTrace();
		}

		// Must run after notifications is assigned, because the adapter captures that reference.
		this.setupRecyclerView();

		this.updateEmptyState();
	}
	
	
	
	
}

/*
 * Shows overview entries in one scrollable view with two parts: an expandable list for ordinary
 * entries and a two-column grid of tiles, with optional pull-to-refresh. Each constructor inflates
 * the same layout, finds the child views and sets up the grid, so all three leave the view in the
 * same state. init must run before setItems, because the list adapter is only created there. After
 * that, setItems sends each entry to one part or the other, and the setters connect the refresh,
 * scroll and price callbacks to the child views.
 */
package de.priraria.steuerphone2020.feature.dialog_overview.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import de.priraria.steuerphone2020.R
import de.priraria.steuerphone2020.feature.dialog_overview.IDialogOverviewViewModel
import de.priraria.steuerphone2020.feature.filing.preview.repository.DocumentType
import de.priraria.steuerphone2020.global.extensions.dpToPx

class SwipeRefreshableListView : FrameLayout {
    private val swipeRefreshLayout: SwipeRefreshLayout
    private val expandableListView: DialogOverviewExpandableListView
    private val tileRecyclerView: RecyclerView
    private val scrollView: NestedScrollView

    private lateinit var listAdapter: DialogOverviewListAdapter

    /**
     * Stored by init; it is the same callback that init passes to the list adapter.
     */
    private var downloadDocListener: ((DocumentType, isPdfPreferredFileType: Boolean) -> Unit)? = null

    private val tileAdapter: DialogOverViewTileListAdapter

    constructor(context: Context) : super(context) {
        inflate(context, R.layout.refreshable_scrollview, this)
        swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout)
        // Pull-to-refresh stays off until setSwipeRefreshListener is given a non-null listener.
        swipeRefreshLayout.isEnabled = false
        expandableListView = findViewById(R.id.expandable_list_view)
        expandableListView.init()

        tileRecyclerView = findViewById(R.id.tile_recycler_view)
        // The span count of 2 puts the tiles in two columns.
        tileRecyclerView.layoutManager = GridLayoutManager(context, 2)
        tileRecyclerView.setHasFixedSize(true)
        tileAdapter = DialogOverViewTileListAdapter(context)
        tileRecyclerView.adapter = tileAdapter
        scrollView = findViewById(R.id.scrollView)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflate(context, R.layout.refreshable_scrollview, this)
        swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout)
        swipeRefreshLayout.isEnabled = false
        expandableListView = findViewById(R.id.expandable_list_view)
        expandableListView.init()

        tileRecyclerView = findViewById(R.id.tile_recycler_view)
        tileRecyclerView.layoutManager = GridLayoutManager(context, 2)
        tileRecyclerView.setHasFixedSize(true)
        tileAdapter = DialogOverViewTileListAdapter(context)
        tileRecyclerView.adapter = tileAdapter
        scrollView = findViewById(R.id.scrollView)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        inflate(context, R.layout.refreshable_scrollview, this)
        swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout)
        swipeRefreshLayout.isEnabled = false
        expandableListView = findViewById(R.id.expandable_list_view)
        expandableListView.init()

        tileRecyclerView = findViewById(R.id.tile_recycler_view)
        tileRecyclerView.layoutManager = GridLayoutManager(context, 2)
        tileRecyclerView.setHasFixedSize(true)
        tileAdapter = DialogOverViewTileListAdapter(context)
        tileRecyclerView.adapter = tileAdapter
        scrollView = findViewById(R.id.scrollView)
    }

    /**
     * Builds the list adapter from the view model, download callback and fragment, and attaches it
     * to the expandable list. It must run before setItems, which would otherwise read the lateinit
     * listAdapter before it is set and throw.
     */
    fun init(
        viewModel: IDialogOverviewViewModel,
        downloadDocListener: ((DocumentType, isPdfPreferredFileType: Boolean) -> Unit)?,
        dialogOverviewFragment: DialogOverviewFragment?
    ) {
        listAdapter = DialogOverviewListAdapter(context, viewModel, downloadDocListener, dialogOverviewFragment)
        expandableListView.setAdapter(listAdapter)
        this.downloadDocListener = downloadDocListener
    }

    /**
     * Sends each entry to the tile grid if isTile() is true, otherwise to the expandable list,
     * keeping input order within each part. The tile width in pixels is passed on to the tile
     * adapter, and the click listener is used only for tiles.
     */
    fun setItems(items: List<DialogOverviewModel>, tileWidth:Int, itemClickListener : (DialogOverviewModel, position : Int) -> Unit) {
        // Split list into tiles and non-tiles
        val listItems =ArrayList<DialogOverviewModel>()
        val listTiles = ArrayList<DialogOverviewModel>()
        items.forEach {
            if(it.isTile()){
                listTiles.add(it)
            } else {
                listItems.add(it)
            }
        }

        // Update list view
        listAdapter.setData(listItems)

        // Set recycler view height based on item number
        val tileListHeightPX = if(listTiles.size < 7) tileWidth else 120.dpToPx(context)
        tileAdapter.setItemsAndNotify(listTiles, tileListHeightPX, tileWidth, itemClickListener)
    }

    /**
     * A null listener turns the refresh gesture off. A non-null listener turns it on and runs on
     * each refresh.
     */
    fun setSwipeRefreshListener(listener: (() -> Unit)?) {
        if (listener == null) {
            swipeRefreshLayout.isEnabled = false
        } else {
            swipeRefreshLayout.isEnabled = true
            swipeRefreshLayout.setOnRefreshListener {
                listener()
            }
        }
    }

    fun setAppPrice(price : String?){
        tileAdapter.setAppPrice(price)
    }

    /**
     * Installs a new listener on the scroll view that replaces any earlier one and passes on only
     * the vertical offset. With a null listener, scroll events are received but ignored.
     */
    fun setOnScrollListener(listener: ((Int) -> Unit)?) {
        scrollView.setOnScrollChangeListener { _, _, scrollY, _, _ ->
            if (listener != null) {
                listener(scrollY)
            }
        }
    }
}

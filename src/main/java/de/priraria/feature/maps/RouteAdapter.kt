package de.priraria.feature.maps

import android.content.Context
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import de.priraria.feature.maps.model.Route

/**
 * The routes found, one row each: summary, length and duration of the first leg, and whether the
 * route is the shortest or the fastest. A tap selects the route.
 */
class RouteAdapter(
    private val context: Context,
    private val routes: List<Route>,
    private val onSelectClickAction: (Route) -> Unit,
    private val shortestRouteIndex: Int,
    private val fastestRouteIndex: Int,
    private val distanceFormatter: DistanceFormatter,
) : RecyclerView.Adapter<RouteAdapter.RouteViewHolder>() {

    class RouteViewHolder(val row: LinearLayout, val title: TextView, val details: TextView) : RecyclerView.ViewHolder(row)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RouteViewHolder {
        val row = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            val padding = (16 * context.resources.displayMetrics.density).toInt()
            setPadding(padding, padding / 2, padding, padding / 2)
        }
        val title = TextView(context)
        val details = TextView(context)
        row.addView(title)
        row.addView(details)
        return RouteViewHolder(row, title, details)
    }

    override fun onBindViewHolder(holder: RouteViewHolder, position: Int) {
        val route = routes[position]
        val leg = route.legs?.firstOrNull()
        val badges = listOfNotNull(
            // The indices name the routes in the page's order; the rows list the shortest first, then the fastest if it is another.
            context.getString(R.string.maps_route_shortest).takeIf { position == 0 },
            context.getString(R.string.maps_route_fastest).takeIf { position == if (fastestRouteIndex == shortestRouteIndex) 0 else 1 },
        )
        holder.title.text = listOfNotNull(route.summary, badges.joinToString(", ").ifEmpty { null }).joinToString(" · ")
        holder.details.text = listOfNotNull(leg?.distance?.value?.let(distanceFormatter::format), leg?.duration?.text).joinToString(" · ")
        holder.row.setOnClickListener { onSelectClickAction(route) }
    }

    override fun getItemCount(): Int = routes.size
}

/*
 * Supplies a fixed list of two game cells, bird then snake, each a centred TextView with the
 * game's drawable above its name. Positions follow the list order, and getItem returns the
 * drawable and string resource pair.
 */
package com.draravik.beiba.adapter

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.draravik.beiba.R

/** The game tab's cells, each a picture over a game's name. */
class GameAdapter(val context: Context?) : BaseAdapter() {
    private val games = listOf(
        R.drawable.game_bird to R.string.game_bird,
        R.drawable.game_snake to R.string.game_snake
    )

    override fun getCount() = games.size
    override fun getItem(position: Int) = games[position]
    override fun getItemId(position: Int) = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        // Gravity, text and drawable are all set on every call, so a recycled cell keeps nothing
        // from its last position.
        val cell = convertView as TextView? ?: TextView(context)
        cell.gravity = Gravity.CENTER
        cell.setText(games[position].second)
        cell.setCompoundDrawablesWithIntrinsicBounds(0, games[position].first, 0, 0)
        return cell
    }
}

package com.draravik.beiba.adapter
import android.content.Context
import android.view.*
import android.widget.BaseAdapter
class PuzzleAdapter(val context: Context?) : BaseAdapter() {
    override fun getCount() = 0
    override fun getItem(p: Int) = p
    override fun getItemId(p: Int) = 0L
    override fun getView(p: Int, v: View?, parent: ViewGroup?): View = v!!
}

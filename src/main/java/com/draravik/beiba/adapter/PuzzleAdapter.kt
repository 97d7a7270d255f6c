/*
 * Lists the files in assets/img once, at construction, and shows each as an ImageView of the
 * decoded picture; getItem gives the file name relative to img. A null context yields an empty
 * list and no cells.
 */
package com.draravik.beiba.adapter

import android.content.Context
import android.graphics.BitmapFactory
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView

/**
 * One cell per image in assets/img, in the order assets.list("img") gives.
 */
class PuzzleAdapter(val context: Context?) : BaseAdapter() {
    private val names = context?.assets?.list("img").orEmpty()

    override fun getCount() = names.size

    override fun getItem(position: Int) = names[position]

    override fun getItemId(position: Int) = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        // adjustViewBounds is set only on new views; reused ones already carry it. Every call
        // decodes the file again, since nothing is cached.
        val imageView = convertView as? ImageView ?: ImageView(context).apply { adjustViewBounds = true }
        context!!.assets.open("img/" + names[position]).use {
            imageView.setImageBitmap(BitmapFactory.decodeStream(it))
        }
        return imageView
    }
}

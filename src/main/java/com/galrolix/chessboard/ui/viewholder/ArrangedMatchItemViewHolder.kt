/*
 * Binds one arranged match into a RecyclerView row as a single text line built from both player
 * names and the match's saved time.
 */
package com.galrolix.chessboard.ui.viewholder

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.galrolix.chessboard.R
import com.galrolix.chessboard.model.ArrangedMatch
import com.galrolix.chessboard.util.DateUtil

import java.util.Date

/**
 * A null itemView fails with NullPointerException at construction because of the forced non-null
 * cast.
 */
class ArrangedMatchItemViewHolder(itemView: View?) : RecyclerView.ViewHolder(itemView!!) {

    fun bindData(match: ArrangedMatch) {
        // saved_time is read as epoch milliseconds, and the format arguments go in the order
        // name1, date, name2.
        itemView.findViewById<TextView>(R.id.titleView).text =
            itemView.context.getString(R.string.old_match_info_text, match.player_name1, DateUtil.formatddMMyyyhhmmss(Date(match.saved_time)), match.player_name2)
    }
}

package com.draravik.beiba.model

/** One song; [data] is its path under the app's assets, [duration] in milliseconds. */
data class Song(
    val id: Long,
    val title: String,
    val trackNumber: Int,
    val year: Int,
    val duration: Long,
    val data: String,
    val composer: String,
    val dateModified: Long,
    val albumId: Long,
    val albumName: String,
    val artistId: Long,
    val artistName: String,
    val albumArtist: String,
    val genre: String
)

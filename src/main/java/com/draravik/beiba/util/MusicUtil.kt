/*
 * Supplies playback content: a random cover image URI picked from the bundled img assets, and a
 * fixed list of fourteen Song records that is rebuilt and shuffled on every call. Neither function
 * keeps state between calls. Two calls to getSongs therefore return separate lists whose orders
 * are independent, and a caller may change the returned list without affecting later calls.
 */
package com.draravik.beiba.util

import android.content.Context
import android.net.Uri
import com.draravik.beiba.model.Song

object MusicUtil {
    fun getRandomArt(c: Context): Uri {
        return try {
            // random() throws NoSuchElementException when the img folder has no entries, and
            // AssetManager.list can throw IOException; both are caught below.
            val image = c.assets.list("img")?.random() ?: Uri.EMPTY
            Uri.parse("file:///android_asset/img/$image")
        } catch (e: Exception) {
            // Callers receive Uri.EMPTY as the signal that no art could be chosen.
            Uri.EMPTY
        }
    }

    /**
     * Returns a new MutableList of fourteen hard-coded Song entries in random order.
     */
    fun getSongs(): MutableList<Song> {
        // Each entry's fifth argument turns minutes and seconds into milliseconds: for the first
        // song, (2 * 60 + 14).toLong() * 1000 gives 134 * 1000 = 134000. Audio paths follow the
        // pattern audio/N.mp3, with N equal to the entry's first argument, and the first and third
        // arguments match in every entry.
        val songs: MutableList<Song> = mutableListOf(
            Song(
                1,
                "Дора дура",
                1,
                2020,
                (2 * 60 + 14).toLong() * 1000,
                "audio/1.mp3",
                "",
                -1,
                -1,
                "Дорочка",
                -1,
                "дора",
                "Дора",
                "Дора"
            ),
            Song(
                2,
                "Втюрилась",
                2,
                2020,
                (2 * 60 + 3).toLong() * 1000,
                "audio/2.mp3",
                "",
                -1,
                -1,
                "Дорочка",
                -1,
                "дора",
                "Дора",
                "Дора"
            ),
            Song(
                3,
                "Дорадура (Veer Flip)",
                3,
                2020,
                (2 * 60 + 55).toLong() * 1000,
                "audio/3.mp3",
                "",
                -1,
                -1,
                "Дорочка",
                -1,
                "дора",
                "Дора",
                "Дора"
            ),
            Song(
                4,
                "Дорадура (Voysol Flip)",
                4,
                2020,
                (2 * 60 + 23).toLong() * 1000,
                "audio/4.mp3",
                "",
                -1,
                -1,
                "Дорочка",
                -1,
                "дора",
                "Дора",
                "Дора"
            ),
            Song(
                5,
                "Дорадура (TSVETIK Remix)",
                5,
                2020,
                (2 * 60 + 15).toLong() * 1000,
                "audio/5.mp3",
                "",
                -1,
                -1,
                "Дорочка",
                -1,
                "дора",
                "Дора",
                "Дора"
            ),
            Song(
                6,
                "Дорадура (Denis Bravo Radio Edit)",
                6,
                2020,
                (2 * 60 + 37).toLong() * 1000,
                "audio/6.mp3",
                "",
                -1,
                -1,
                "Дорочка",
                -1,
                "дора",
                "Дора",
                "Дора"
            ),
            Song(
                7,
                "Втюрилась(right version) gachi REMIX",
                7,
                2020,
                (2 * 60 + 3).toLong() * 1000,
                "audio/7.mp3",
                "",
                -1,
                -1,
                "Дорочка",
                -1,
                "дора",
                "Дора",
                "Дора"
            ),
            Song(
                8,
                "Втюрилась (Gatos Descarados Remix)",
                8,
                2020,
                (3 * 60 + 5).toLong() * 1000,
                "audio/8.mp3",
                "",
                -1,
                -1,
                "Дорочка",
                -1,
                "дора",
                "Дора",
                "Дора"
            ),
            Song(
                9,
                "Втюрилась (feat. Lowderz)",
                9,
                2020,
                (2 * 60 + 28).toLong() * 1000,
                "audio/9.mp3",
                "",
                -1,
                -1,
                "Дорочка",
                -1,
                "дора",
                "Дора",
                "Дора"
            ),
            Song(
                10,
                "Втюрилась (DJ JON Remix)",
                10,
                2020,
                (2 * 60 + 30).toLong() * 1000,
                "audio/10.mp3",
                "",
                -1,
                -1,
                "Дорочка",
                -1,
                "дора",
                "Дора",
                "Дора"
            ),
            Song(
                11,
                "Втюрилась (CJ Decoder, Stomp Foot Remix)",
                11,
                2020,
                (2 * 60 + 22).toLong() * 1000,
                "audio/11.mp3",
                "",
                -1,
                -1,
                "Дорочка",
                -1,
                "дора",
                "Дора",
                "Дора"
            ),
            Song(
                12,
                "Втюрилась (CJ Decoder & Stomp Foot Remix)",
                12,
                2020,
                (2 * 60 + 22).toLong() * 1000,
                "audio/12.mp3",
                "",
                -1,
                -1,
                "Дорочка",
                -1,
                "дора",
                "Дора",
                "Дора"
            ),
            Song(
                13,
                "Быть с тобой",
                13,
                2020,
                (2 * 60 + 58).toLong() * 1000,
                "audio/13.mp3",
                "",
                -1,
                -1,
                "Дорочка",
                -1,
                "дора",
                "Дора",
                "Дора"
            ),
            Song(
                14,
                "Больше",
                14,
                2020,
                (2 * 60 + 24).toLong() * 1000,
                "audio/14.mp3",
                "",
                -1,
                -1,
                "Дорочка",
                -1,
                "дора",
                "Дора",
                "Дора"
            )
        )
        // Shuffles in place with the default random source, so the returned order differs between
        // calls and no fixed index maps to a particular song.
        songs.shuffle()
        return songs
    }
}

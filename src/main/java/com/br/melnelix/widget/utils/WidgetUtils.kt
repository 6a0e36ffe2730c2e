package com.br.melnelix.widget.utils

import android.content.Intent
import android.net.Uri
import com.br.melnelix.AppConfig
import java.text.NumberFormat
import java.text.SimpleDateFormat
import java.util.Date

/**
 * Miles grouped by thousands in the device's locale.
 */
fun formatMiles(value: Long): String = NumberFormat.getIntegerInstance().format(value)

/**
 * Throws ParseException when the text doesn't match the pattern.
 */
fun toDate(value: String, pattern: String): Date = SimpleDateFormat(pattern).parse(value)!!

fun toString(date: Date, pattern: String): String = SimpleDateFormat(pattern).format(date)

/**
 * Opens the app on its radar screen through the deep link.
 */
fun toRadar(): Intent = Intent(Intent.ACTION_VIEW, Uri.parse(AppConfig.DEEPLINK_PROD))

/*
 * Keys for the built-in icons; IconStore's static block registers each one from a PNG, mostly of
 * the same name, though import_ loads import.png, fail reuses cross.png and several others use
 * altered file names.
 */
package com.dalvolin.ui.icon;

public enum IconDefaults {
	add, bar, import_, delete, deleteAll, edit, export, exit, load, save, saveAs, settings, update, warning, error,
	information, cross, trash, print, arrow_down, arrow_up, arrow_right, plus, circle, green_binocular, red_binocular,
	collapse, expand, start, stop, cevrim, archive, archive_delete, arrow_down_curved, arrow_right_curved, zoom_in,
	zoom_out, pan, ilk_durum, imlec_saga, imlec_sola, fit_screen, refresh, filter, waiting, waiting_hourglass,
	continuous, success, fail, timeout, cursor, pause, record, start_recording, stop_recording, remove_filter,
	edit_list, attach, copy
}

package com.pelderen.livewallpaper.tb_wallpaper;

import android.net.Uri;

/**
 * A store item picked for a customization page, posted on EventBus.
 */
public class ItemSelectedEvent {
	public final Uri thumbnailUri;
	public final String name;
	public final Object data;
	public final boolean autoApply;

	public ItemSelectedEvent(Uri thumbnailUri, String name, Object data, boolean autoApply) {
		this.thumbnailUri = thumbnailUri;
		this.name = name;
		this.data = data;
		this.autoApply = autoApply;
	}
}

package com.dalvolin.ui.gezgin.model;

import com.ekinokssoftware.tropic.zemin.value.Value;

import java.time.LocalDateTime;

public interface IFileListItem<VALUE> {

    public String getName();
    
    /**
     * Size is returned as a Value, not a number.
     */
    public Value getSize();
    
    public LocalDateTime getLastModified();
    
    /**
     * Whether the item is a directory rather than a file.
     */
    public boolean isDirectory();
    
    /**
     * Get value representing underlying file or directory.
     * @return The value representing file or directory.
     */
    public VALUE toValue();
}

/*
 * Swing file-browser controller that builds a GezginPanel, offers existing roots in a look-in
 * combo and lists the current directory's entries in a table. Navigation all ends in
 * setCurrentDirectory, whether it comes from the combo, the up button, a double-click on a
 * directory row, Enter in the path field or refresh. Display options live in fields whose setters
 * fire propertyChange. The constructor hands onChangeProperty to that event, so each change
 * re-applies visibility, the file-type list and the row filter from createTableFilter. Selecting
 * rows fills the file-name field, and getSelectedFile, getSelectedFiles and doGetValue read the
 * outcome back.
 */
package com.dalvolin.ui.gezgin;

import com.dalvolin.ui.Messages;
import com.dalvolin.ui.components.table.TableColumnPreference;
import com.dalvolin.ui.components.table.filter.IFilter;
import com.dalvolin.ui.controllers.BaseController;
import com.dalvolin.ui.controllers.CustomDialog;
import com.dalvolin.ui.gezgin.model.IFileListItem;
import com.dalvolin.ui.gezgin.view.FileNameComboRenderer;
import com.dalvolin.ui.gezgin.view.FileNameRenderer;
import com.dalvolin.ui.gezgin.view.GezginPanel;
import com.ekinokssoftware.tropic.zemin.event.Event;
import com.ekinokssoftware.tropic.zemin.meta.Units;
import com.ekinokssoftware.tropic.zemin.value.Value;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.io.File;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;
import java.util.stream.Collectors;

import javax.swing.DefaultComboBoxModel;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.filechooser.FileSystemView;

public class Gezgin extends BaseController<List<File>> {

	/**
	 * Fired by every option setter with a PropertyChangeEvent carrying the old and new value.
	 */
	public Event<Gezgin, PropertyChangeEvent> propertyChange = new Event<>(this);
	
	/**
	 * Filter choices: "all" disables extension filtering, "word" matches .doc or .docx, and any
	 * other entry matches names ending in "." plus the entry. onChangeProperty sorts this array in
	 * place.
	 */
	protected String[] fileTypes = new String[] {"all","xml","json","word","png","properties"};
	protected boolean showDirectories = true;
	protected boolean showHiddenDirectories = false;
	protected boolean showFiles = true;
	protected boolean showHiddenFiles = false;
	protected boolean showUpNavigation = true;
	protected boolean showRoots = true;
	protected boolean showFileExtensions = true;
	/**
	 * Entries of the look-in combo; by default the existing ones from createDefaultRoots.
	 */
	protected File[] roots;
	protected boolean upNavigationPermitted = true;
	protected boolean downNavigationPermitted = true;
	protected boolean multipleFileSelectionPermitted = true;
	private FileSystemView fileSystemView;
	private final GezginPanel view;
	private File currentDirectory;
	/**
	 * Set by a single click on a row, and consumed by the file-name document listener the first
	 * time the user edits that field while it has focus.
	 */
	private boolean tableClicked = false;
	public Gezgin() {
		this(FileSystemView.getFileSystemView());
	}

	public Gezgin(FileSystemView fileSystemView) {
		super("GezginFileUploadController");
		
		this.fileSystemView = fileSystemView;
		this.view = new GezginPanel();
		// Roots must exist before the combo model is built from them.
		this.roots = createDefaultRoots();
		propertyChange.call(this::onChangeProperty);
		view.getCmbLookIn().setRenderer(new FileNameComboRenderer(fileSystemView));
		// Registered before the model is set, so selecting the first root opens it. An empty roots
		// array makes setSelectedIndex(0) throw IllegalArgumentException, so at least one existing
		// root is required.
		view.getCmbLookIn().addActionListener(e -> setCurrentDirectory((File) view.getCmbLookIn().getSelectedItem()));
		view.getCmbLookIn().setModel(new DefaultComboBoxModel<>(roots));
		view.getCmbLookIn().setSelectedIndex(0);
		
		view.getBtnUp().addActionListener(e -> {
			// Up is ignored at a filesystem root, where getParentFile returns null, and when up
			// navigation is not permitted.
			if (currentDirectory!= null && currentDirectory.getParentFile()!= null && upNavigationPermitted) {
				setCurrentDirectory(currentDirectory.getParentFile());
			}
			
		});
		
		view.getBtnRefresh().addActionListener(e -> refresh());
		// The filter captures the selected type when it is created, so a new one is needed on each
		// type change.
		view.getCmbFileType().addActionListener(e -> view.getTblFileList().setRowFilter(createTableFilter()));

		view.getTblFileList().setShowGrid(false);
		view.getTblFileList().setRowHeight(25);
		
		view.getTblFileList().registerRenderer("name", String.class, new FileNameRenderer(fileSystemView));
		// Sizes are stored in bytes (see getSize) and shown in kilobytes.
		view.getTblFileList().setViewUnit("size", Units.kilobyte);
		view.getTblFileList().setViewDateTimeFormatter("lastModified", DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm:ss"));

		view.getTblFileList().addMouseListener(new MouseAdapter() {
			@Override 
			public void mouseClicked(MouseEvent e) {
				super.mouseClicked(e);
				if(SwingUtilities.isLeftMouseButton(e)) { //sol click
					int rowAtPoint = view.getTblFileList().rowAtPoint(e.getPoint());
					// Click-count parity decides the action: counts 2 and 4 are double clicks,
					// counts 1 and 3 are single clicks.
					if ((e.getClickCount() % 2) == 0) {
						onDoubleClick(rowAtPoint);
					} else if ((e.getClickCount() % 2) == 1) {
						onSingleClick(rowAtPoint);
					}
				
				}
			}
		});
		
		// The user can re-sort by column, which overrides the directories-first order built in
		// setCurrentDirectory.
		view.getTblFileList().setAutoCreateRowSorter(true);
		view.getTblFileList().setColumnPreferences(
				new ArrayList<>(Arrays.asList(
					new TableColumnPreference("com.dalvolin.ui.gezgin.model.IFileListItem.name",0,true),
					new TableColumnPreference("com.dalvolin.ui.gezgin.model.IFileListItem.lastModified",1,true),
					new TableColumnPreference("com.dalvolin.ui.gezgin.model.IFileListItem.size",2,true),
					new TableColumnPreference("com.dalvolin.ui.gezgin.model.IFileListItem.directory",3,false))));
		
		// Joins the names of the selected rows with ", ", so rows "a.xml" and "b.json" give
		// "a.xml, b.json". When multiple selection is off, only the first selected row is used.
		// Names come from getName, so hidden extensions stay hidden here, and a row whose lookup
		// throws is printed and skipped.
		view.getTblFileList().getSelectionModel().addListSelectionListener(listSelectionEvent -> {
			if (view.getTblFileList().getSelectedRowCount() > 0) {
				String fileNames = "";
				int selectedFileCount = 0;
				if (isMultipleFileSelectionPermitted()) {
					selectedFileCount = view.getTblFileList().getSelectedRows().length;
				} else {
					selectedFileCount = 1;
				}
				for (int i = 0; i < selectedFileCount; i++) {
					if (i != 0 ) {
						fileNames += ", ";
					}
					try {
						fileNames += view.getTblFileList().getRow(view.getTblFileList().getSelectedRows()[i]).toValue().getName();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				view.getTxtFileName().setText(fileNames);
			}
		});
		
		this.setResetAction(this::doReset);
		
		// The field shows the raw path while focused and a breadcrumb otherwise. For example,
		// "C:\Users\x" becomes "C:>Users>x" and then "C: >  Users >  x", while "/home/x" contains
		// no backslash and is left unchanged.
		view.getTxtPath().addFocusListener(new FocusListener() {
			
			@Override
			public void focusLost(FocusEvent e) {
				view.getTxtPath().setText(currentDirectory.getPath().replace('\\', '>').replaceAll(">", " >  "));
				
			}
			
			@Override
			public void focusGained(FocusEvent e) {
				view.getTxtPath().setText(currentDirectory.getPath());
				
			}
		});
			
		// Typing into the field after clicking a row clears the table selection, so
		// getSelectedFile falls back to the typed name. Text set by the selection listener
		// normally arrives while the table has focus, which leaves the selection intact.
		view.getTxtFileName().getDocument().addDocumentListener(new DocumentListener() {

			@Override
			public void removeUpdate(DocumentEvent e) {
				if (tableClicked && view.getTxtFileName().hasFocus()) {
					view.getTblFileList().clearSelection();
					tableClicked = false;
				}
				
			}
			
			@Override
			public void insertUpdate(DocumentEvent e) {
				if (tableClicked && view.getTxtFileName().hasFocus() ) {
					view.getTblFileList().clearSelection();
					tableClicked = false;
				}
			}
			
			@Override
			public void changedUpdate(DocumentEvent e) {
				
				
			}
		});

		view.getTxtPath().addKeyListener(new KeyListener() {
			
			@Override
			public void keyTyped(KeyEvent e) {
				
				
			}
			
			@Override
			public void keyReleased(KeyEvent e) {
				if (e.getKeyCode() == KeyEvent.VK_ENTER) {
					// The typed text must name an existing directory; otherwise a localized
					// warning dialog is shown and the current directory is kept.
					File f = new File(view.getTxtPath().getText());
		
					if (!f.exists() || !f.isDirectory())
						CustomDialog.showDialog(SwingUtilities.getWindowAncestor(view), null, Messages.getString("Gezgin.warning.wrongPath.title.text"), Messages.getString("Gezgin.warning.wrongPath.message.text"), null, CustomDialog.DefaultOptions.ok );
					else 
						setCurrentDirectory(new File(view.getTxtPath().getText()));
				}
				
				
			}
			
			@Override
			public void keyPressed(KeyEvent e) {
				
				
			}
			
		});
		// No event has fired yet, so the initial option values are applied once by hand.
		onChangeProperty(this, null);
	}

	protected void onDoubleClick(int rowAtPoint) {
		// rowAtPoint returns -1 for a click below the last row.
		if (rowAtPoint != -1 && downNavigationPermitted) {
			IFileListItem<File> item = view.getTblFileList().getRow(rowAtPoint);
			if(item.toValue().isDirectory()) {
				setCurrentDirectory(item.toValue());
			}
		}
	}

	protected void onSingleClick(int rowAtPoint) {
		if (rowAtPoint != -1) {
			tableClicked = true;
		}
		
	}

	/**
	 * Every navigation path ends here. A null directory empties the table.
	 */
	protected void setCurrentDirectory(File currentDirectory) {
		this.currentDirectory = currentDirectory;
		
		if (currentDirectory != null) {
			view.getTxtPath().setText(currentDirectory.getPath().replace('\\', '>').replaceAll(">", " >  "));
			// Moving focus off the path field keeps the breadcrumb form set above until the field
			// is focused again.
			view.getTxtPath().transferFocus();
			
			File[] listFiles = currentDirectory.listFiles();
			// listFiles returns null for a directory it cannot read, which is treated as empty.
			listFiles = (listFiles != null ? listFiles : new File[] {});
			view.getTblFileList().setRows(
					Arrays.stream(listFiles).sorted((f1,f2)-> {
						// Directories come before files, and each group is ordered by name in
						// descending order, so "b" precedes "a".
						if (f1.isDirectory() && f2.isDirectory())
							return f2.getName().compareTo(f1.getName());
						else if (f1.isDirectory())
							return -1;
						else if (f2.isDirectory())
							return 1;
						else 
							return f2.getName().compareTo(f1.getName());
							
					})
					.map(file -> new IFileListItem<File>() {
						
						@Override
						public String getName() {
							// Strips only the last extension: "report.tar.gz" becomes
							// "report.tar". The "(.)" needs one character before the dot, so
							// ".bashrc" stays whole.
							return showFileExtensions || file.isDirectory() ? file.getName() : file.getName().replaceFirst("(.)\\.[^.]*$", "$1");
						}
						
						@Override
						public Value getSize() {
							return new Value(file.length(),Units.byte_);
						}
						
						@Override
						public LocalDateTime getLastModified() {
							// Converts the modification time to local date-time using the default
							// time zone.
							return LocalDateTime.ofInstant(Instant.ofEpochMilli(file.lastModified()), TimeZone.getDefault().toZoneId());
						}
						
						@Override
						public boolean isDirectory() {
							return file.isDirectory();
						}
						
						@Override
						public File toValue() {
							return file;
						}
						
					}).collect(Collectors.toList()));
		} else {
			view.getTblFileList().setRows(new ArrayList<>());
		}
	}

	protected void doReset() {
	}
	
	/**
	 * Re-reads the current directory from disk, picking up files added or removed since the last
	 * listing.
	 */
	protected void refresh() {
		setCurrentDirectory(currentDirectory);
	}

	/**
	 * Returns the first selected row's file. With no selection it joins the current directory and
	 * the typed name, so "/home/u" plus "out.xml" gives "/home/u/out.xml".
	 */
	public File getSelectedFile() {
		int selectedIndex = view.getTblFileList().getSelectedRow();
		if (selectedIndex != -1) {
			String path = view.getTblFileList().getRow(selectedIndex).toValue().getAbsolutePath();
			return new File(path);
		} else {
			String path = currentDirectory.getAbsolutePath() + "/" + view.getTxtFileName().getText();
			return new File(path);
		}
	}
	
	/**
	 * Ignores the typed name and returns an empty list when no row is selected.
	 */
	public List<File>  getSelectedFiles() {
		List<File> files =  new ArrayList<>();
		for (int row : view.getTblFileList().getSelectedRows()) {
			files.add(view.getTblFileList().getRow(row).toValue());
		}
		return files;
	}

	@Override
	protected List<File> doGetValue() {
		return getSelectedFiles();
	}

	public GezginPanel getView() {
		return view;
	}

	/**
	 * The event is ignored, and all options are re-applied on each change. The new combo model
	 * selects its first entry, which is "all" for the default list once sorted. The caller's array
	 * passed to setFileTypes is reordered by the sort.
	 */
	private  void onChangeProperty(Gezgin owner, PropertyChangeEvent event) {
		view.getCmbLookIn().setVisible(showRoots);
		view.getBtnUp().setVisible(showUpNavigation);
		Arrays.sort(fileTypes);
		view.getCmbFileType().setModel(new DefaultComboBoxModel<>(fileTypes));
		view.getTblFileList().setRowFilter(createTableFilter());
	}
	

	/**
	 * The row argument is a model index. Directories are never filtered by type. The extension
	 * test is case-sensitive, so "A.XML" does not match "xml".
	 */
	private IFilter<Object> createTableFilter() {
		String fileType = (String) view.getCmbFileType().getSelectedItem();
		return row -> {
			File file = view.getTblFileList().getModel().getRow((Integer)row).toValue();
			if (file.isDirectory()) {
				if (!showDirectories) return false;
				if (!showHiddenDirectories && fileSystemView.isHiddenFile(file)) return false;
			} else {
				if (!showFiles) return false;
				if (!showHiddenFiles && fileSystemView.isHiddenFile(file)) return false;
				if (fileType != null && !fileType.equals("all") && !(fileType.equals("word") ? file.getName().matches(".*\\.docx?") : file.getName().endsWith("." + fileType))) return false;
			}
			return true;
		};
	}

	public Gezgin setShowDirectories(boolean showDirectories) {
		boolean oldValue = this.showDirectories ;
		this.showDirectories = showDirectories;
		
		propertyChange.fire(new PropertyChangeEvent(this, "Gezgin.showDirectories", oldValue, showDirectories));
		return this;
	}
	
	public Gezgin setMultipleSelectionPermitted(boolean multipleSelectionPermitted) {
		boolean oldValue = this.multipleFileSelectionPermitted;
		this.multipleFileSelectionPermitted =  multipleSelectionPermitted;
		
		// Switches the table's selection mode at once, in addition to the flag that the selection
		// listener reads.
		view.getTblFileList().setSelectionMode(multipleSelectionPermitted ? ListSelectionModel.MULTIPLE_INTERVAL_SELECTION : ListSelectionModel.SINGLE_SELECTION);
		propertyChange.fire(new PropertyChangeEvent(this, "Gezgin.multpileSelectionPermitted", oldValue, multipleSelectionPermitted));
		
		return this;
		
	}
	
	public Gezgin setShowFiles(boolean showFiles) {
		boolean oldValue = this.showFiles ;
		this.showFiles = showFiles;
		
		propertyChange.fire(new PropertyChangeEvent(this, "Gezgin.showFiles", oldValue, showFiles));
		return this;
	}
	
	public Gezgin setShowHiddenFiles(boolean showHiddenFiles) {
		boolean oldValue = this.showHiddenFiles ;
		this.showHiddenFiles = showHiddenFiles;
		
		propertyChange.fire(new PropertyChangeEvent(this, "Gezgin.showHiddenFiles", oldValue, showHiddenFiles));
		return this;
	}
	
	public Gezgin setShowUpNavigation(boolean showUpNavigation) {
		boolean oldValue = this.showUpNavigation ;
		this.showUpNavigation = showUpNavigation;
		
		propertyChange.fire(new PropertyChangeEvent(this, "Gezgin.showUpNavigation", oldValue, showUpNavigation));
		return this;
	}
	
	public Gezgin setShowRoots(boolean showRoots) {
		boolean oldValue = this.showRoots ;
		this.showRoots = showRoots;
		
		propertyChange.fire(new PropertyChangeEvent(this, "Gezgin.showRoots", oldValue, showRoots));
		return this;
	}
	
	public Gezgin setShowFileExtensions(boolean showFileExtensions) {
		boolean oldValue = this.showFileExtensions ;
		this.showFileExtensions = showFileExtensions;
		
		propertyChange.fire(new PropertyChangeEvent(this, "Gezgin.showFileExtensions", oldValue, showFileExtensions));
		return this;
	}
	
	/**
	 * Rebuilds the combo and selects its first entry, which navigates there through the combo's
	 * action listener.
	 */
	public Gezgin setRoots(File[] roots) {
		File[] oldValue = this.roots ;
		this.roots = roots;
		view.getCmbLookIn().setModel(new DefaultComboBoxModel<>(roots));
		view.getCmbLookIn().setSelectedItem(view.getCmbLookIn().getItemAt(0));
		propertyChange.fire(new PropertyChangeEvent(this, "Gezgin.roots", oldValue, roots));
		return this;
	}
	
	public Gezgin setUpNavigationPermitted(boolean upNavigationPermitted) {
		boolean oldValue = this.upNavigationPermitted ;
		this.upNavigationPermitted = upNavigationPermitted;
		
		propertyChange.fire(new PropertyChangeEvent(this, "Gezgin.upNavigationPermitted", oldValue, upNavigationPermitted));
		return this;
	}
	
	public Gezgin setDownNavigationPermitted(boolean downNavigationPermitted) {
		boolean oldValue = this.downNavigationPermitted ;
		this.downNavigationPermitted = downNavigationPermitted;
		
		propertyChange.fire(new PropertyChangeEvent(this, "Gezgin.downNavigationPermitted", oldValue, downNavigationPermitted));
		return this;
	}
	
	public Gezgin setShowHiddenDirectories(boolean showHiddenDirectories) {
		boolean oldValue = this.showHiddenDirectories ;
		this.showHiddenDirectories = showHiddenDirectories;
		
		propertyChange.fire(new PropertyChangeEvent(this, "Gezgin.showHiddenDirectories", oldValue, showHiddenDirectories));
		return this;
	}

	public String[] getFileTypes() {
		return fileTypes;
	}

	/**
	 * Unlike the other setters, this one returns nothing.
	 */
	public void setFileTypes(String[] fileTypes) {
		String[] oldValue = this.fileTypes ;
		this.fileTypes = fileTypes;
		
		propertyChange.fire(new PropertyChangeEvent(this, "Gezgin.fileTypes", oldValue, fileTypes));
		this.fileTypes = fileTypes;
	}

	public File getCurrentDirectory() {
		return currentDirectory;
	}
	
	public boolean isShowDirectories() {
		return showDirectories;
	}
	
	public boolean isShowHiddenDirectories() {
		return showHiddenDirectories;
	}

	public boolean isShowFiles() {
		return showFiles;
	}

	public boolean isShowHiddenFiles() {
		return showHiddenFiles;
	}

	public boolean isShowUpNavigation() {
		return showUpNavigation;
	}

	public boolean isShowRoots() {
		return showRoots;
	}

	public boolean isShowFileExtensions() {
		return showFileExtensions;
	}

	public boolean isUpNavigationPermitted() {
		return upNavigationPermitted;
	}

	public boolean isDownNavigationPermitted() {
		return downNavigationPermitted;
	}

	public boolean isMultipleFileSelectionPermitted() {
		return multipleFileSelectionPermitted;
	}
	
	
	/**
	 * Uses the platform default FileSystemView, not the one given to the constructor. It adds the
	 * Desktop, Documents and Downloads folders under user.home to the filesystem roots and keeps
	 * only the entries that exist.
	 */
	private File[] createDefaultRoots() {
		FileSystemView fileSystemView = FileSystemView.getFileSystemView();
		List<File> roots =new ArrayList<File>();
		for (File file : File.listRoots()) {
			roots.add(file);
		}
		File userDirectory = new File(System.getProperty("user.home"));
		roots.add(fileSystemView.getChild(userDirectory, "Desktop"));
		roots.add(fileSystemView.getChild(userDirectory, "Documents"));
		roots.add(fileSystemView.getChild(userDirectory, "Downloads"));
		return roots.stream().filter(root -> root.exists()).toArray(size -> new File[size]);
	}
	
	
}

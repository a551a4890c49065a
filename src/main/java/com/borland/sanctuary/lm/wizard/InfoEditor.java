/*
 * Shows a modal Swing dialog for viewing and editing the license data held by a
 * SanctLicenseManager: serial numbers, product licenses, temporary keys and network licenses that
 * can be checked out for offline use. refreshTree rebuilds a JTree of ProductNode groups straight
 * from the manager. ProductDetailsListener fills the NotesPanel with a product table or help text
 * for the selected node, and updateMenuState together with ProductNode.updateButtons enables the
 * menu items for that node. Menu items and per-node popup actions call the manager, then set the
 * shared dirty flag and rebuild the tree; saveData synchs the manager, and exit asks before
 * discarding unsaved changes. The editor-wide borrowedProduct and productCount fields carry
 * network license state across tree rebuilds, deletions and reverts.
 */
package com.borland.sanctuary.lm.wizard;

import com.borland.sanctuary.c6.NetworkedLicense;
import com.borland.sanctuary.c6.Product;
import com.borland.sanctuary.c6.Registrant;
import com.borland.sanctuary.c6.SanctException;
import com.borland.sanctuary.c6.SanctLicenseManager;
import com.borland.sanctuary.c6.SerialNumber;
import com.borland.sanctuary.lm.mgr.BorrowerRecord;
import com.borland.sanctuary.lm.mgr.OrderedProductInfo;
import com.borland.sanctuary.lm.mgr.Serial;
import com.borland.sanctuary.lm.sui.help.DisableEnableHelp;
import com.borland.sanctuary.lm.sui.help.FileHelpText;
import com.borland.sanctuary.lm.sui.help.HelpText;
import com.borland.sanctuary.lm.sui.help.LicenseMenuHelp;
import com.borland.sanctuary.lm.sui.help.SelectNodeHelp;
import com.borland.sanctuary.lm.sui.help.SerialMenuHelp;
import com.borland.sanctuary.lm.registration.wizard.IconUtils;
import com.borland.sanctuary.lm.registration.wizard.Images;
import com.borland.sanctuary.lm.registration.wizard.PanelDialog;
import com.borland.sanctuary.lm.registration.wizard.ValidatingPanel;
import com.borland.sanctuary.lm.registration.wizard.WizardDialog;
import com.borland.sanctuary.lm.util.BrowserLauncher;
import com.borland.sanctuary.lm.util.MaskedDocumentListener;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.text.MessageFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * After a change the tree is rebuilt from the manager rather than edited in place. ProductNode
 * objects are therefore discarded and recreated on each refreshTree call, and any reference kept
 * to an old node no longer belongs to the displayed tree.
 */
public class InfoEditor extends JDialog {
	public static String TITLE = "Acme Product License Manager";
	public static String LicenseCheckoutString = "Error - License Checkout";
	public static String InvalidEntryString = "Error - Invalid Entry";
	public static String DeleteSuiteString = "Delete";
	public static String CIConfirmStr ="Offline license will be checked in. Continue?";
	public static String CIConfirmTitleStr = "Confirm License Checkin";
	public static String ConfirmLicenseDelStr = "Confirm License Deletion";
	public static final String CONTENT_TYPE = "text/html; charset=UTF-8";
	/**
	 * These four flags and the icon are static but are assigned by each constructor call, so every
	 * instance sees the values of the most recently built editor. The serial, license and display
	 * flags are only handed on to SanctuaryWizard in registerSerials.
	 */
	private static boolean allowEdit = false;
	private static int serialFlags = 0;
	private static int licenseFlags = 0;
	private static int displayFlags = 0;
	private static Image iconImage = null;
	/**
	 * Set true by a successful saveData and false by revertChanges; isSaved exposes it.
	 */
	private boolean saved = false;
	private SanctLicenseManager manager = null;
    /**
     * Product holding a borrowed network license, or one reporting isFlexlmInfo(), found by
     * addProductNodes or getBorrowingProduct. refreshTree does not clear it, so it survives
     * rebuilds. revertChanges reapplies it, and fillDetails reads offline hours from it.
     */
    private Product borrowedProduct;
    private Registrant registrant;
    /**
     * Count of entries handed to the latest addProductNodes call, decremented by deleteNode for
     * each removed network product. deleteAll adds the check-in warning while it is nonzero, and
     * deleteNode also removes the serial when the count is 1.
     */
    private int productCount=0;
    /**
     * Number of unregistered serials found by the last refreshTree; it feeds the help text shown
     * for a selected serial node.
     */
    private int unregisteredCount=0;
    /**
     * Bit mask tested with hasFlag. Bit 1 enables the tree popups. All of bits 1, 2 and 4
     * together, the value 7, change how keys are counted and which products are offered for
     * enabling.
     */
    private int userFlags = 0;
    /**
     * 1000 * 60 * 60 = 3,600,000 milliseconds, used to convert license borrowing times in
     * milliseconds to and from the hours shown and entered in the dialog.
     */
    private static long MILLIS_PER_HOUR = 1000*60*60;
    /**
     * Shared height for the window, both panes and the divider placement in NotesPanel.
     */
    private static int windowHeight = 475;
	JSplitPane splitPane;
	JTree tree;
	/**
	 * A single listener instance whose fields keep the selected node between selection events.
	 */
	ProductDetailsListener selectionListener = new ProductDetailsListener();
	NotesPanel notesPanel = null;
	ProductNode rootNode = null;
	JMenuBar menuBar = new JMenuBar();
	JMenu fileMenu = new JMenu("File");
	JMenuItem openItem = new JMenuItem("Open...", KeyEvent.VK_O);
	JMenuItem saveItem = new JMenuItem("Save", KeyEvent.VK_S);
	JMenuItem saveAsItem = new JMenuItem("Save As...", KeyEvent.VK_A);
	JMenuItem exitItem = new JMenuItem("Exit", KeyEvent.VK_X);
	JMenu serialMenu = new JMenu("Serial");
	JMenuItem addSerialItem = new JMenuItem("Add...", KeyEvent.VK_A);
	JMenuItem removeSerialItem = new JMenuItem("Remove...", KeyEvent.VK_R);
	JMenuItem registerItem = new JMenuItem("Register...", 101);
	JMenu licenseMenu = new JMenu("License");
	JMenuItem deleteItem = new JMenuItem("Delete...", KeyEvent.VK_D);
	JMenuItem deleteAllItem = new JMenuItem("Delete All...", KeyEvent.VK_A);
	JMenuItem importItem = new JMenuItem("Import...", KeyEvent.VK_I);
	JMenuItem enableItem = new JMenuItem("Enable...", KeyEvent.VK_E);
	JMenu concurrentMenu = new JMenu("Concurrent License");
	JMenuItem checkOutItem = new JMenuItem("Check Out License...", KeyEvent.VK_O);
	JMenuItem checkInItem = new JMenuItem("Check In License...", KeyEvent.VK_I);
	JMenuItem refreshItem = new JMenuItem("Refresh Time Limit...", KeyEvent.VK_R);
	JMenu helpMenu = new JMenu("Help");
	JMenuItem aboutItem = new JMenuItem("About", KeyEvent.VK_A);
	
	static final Image dotsImage = Images.getImage(InfoEditor.class, "dotdotdot.gif");
    static final Icon dotsIcon = IconUtils.iconOf(dotsImage);
	
	/**
	 * Set by the actions that change serials, products or enablement and cleared by saveData;
	 * confirmDiscard prompts only while it is true.
	 */
	boolean dirty = false;

	/**
	 * Creates a new editor.
	 */
	public InfoEditor(Frame frame, SanctLicenseManager manager_, int serialFlags_, int licenseFlags_, int displayFlags_, boolean allowEdit_, Image iconImage_, int userFlags_) {
		// Passing true makes the dialog modal, so setVisible(true) blocks the caller until the
		// dialog is hidden or disposed.
		super(frame, TITLE, true);
		manager = manager_;
		serialFlags = serialFlags_;
		licenseFlags = licenseFlags_;
		displayFlags = displayFlags_;
		allowEdit = allowEdit_;
		iconImage = iconImage_;
		userFlags = userFlags_;
		enableEvents(AWTEvent.WINDOW_EVENT_MASK);
		// A layout failure is only printed; the dialog is still created, possibly without its tree
		// or menus.
		try {
			buildLayout();
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * Applies a look and feel by class name. Any failure, such as an unknown class, is swallowed
	 * and the current look and feel stays in place.
	 */
	public static void uiSetup(String lnf) {
		try {
			UIManager.setLookAndFeel(lnf);
		}
		catch (Exception e) {
		}
	}

	/**
	 * Builds the user interface.
	 */
	private void buildLayout() throws Exception {
		// Initial size only; the pack call at the end replaces it with the preferred size computed
		// from the two panes.
		setSize(new Dimension(850, windowHeight));
		setTitle(TITLE);
		// Closing the window goes through exit, which switches the dialog to DO_NOTHING_ON_CLOSE
		// before prompting. Because of that, the default hide does not close the dialog when the
		// user cancels the save prompt.
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				exit();
			}
		});

		// Save and Exit are the only items added to the File menu; the other file items are
		// created and wired to the shared listener further down.
		fileMenu.setMnemonic('F');
		fileMenu.add(saveItem);
		fileMenu.addSeparator();
		fileMenu.add(exitItem);

		serialMenu.setMnemonic('S');
		serialMenu.add(addSerialItem);
		serialMenu.add(removeSerialItem);
		serialMenu.add(registerItem);

		// The License menu holds Import and the Concurrent License submenu. updateButtons enables
		// the submenu's check-out, check-in and refresh items according to the state of the
		// selected network license.
		licenseMenu.setMnemonic('L');
		licenseMenu.add(importItem);
		licenseMenu.addSeparator();

		concurrentMenu.setMnemonic('C');
		concurrentMenu.add(checkOutItem);
		concurrentMenu.add(checkInItem);
		concurrentMenu.add(refreshItem);
		licenseMenu.add(concurrentMenu);

		helpMenu.setMnemonic('H');
		helpMenu.add(aboutItem);
		
		menuBar.add(fileMenu);
		menuBar.add(serialMenu);
		menuBar.add(licenseMenu);
		menuBar.add(helpMenu);
		setJMenuBar(menuBar);

		// The root is a ROOT-kind node with an empty label. Hiding it while showing root handles
		// makes each group appear as a top row with its own expand handle.
		rootNode = new ProductNode(ProductNode.ROOT, "");

		tree = new JTree(rootNode);
		tree.setRootVisible(false);
		JScrollPane treePanel = new JScrollPane(tree);
		treePanel.setPreferredSize(new Dimension(350, windowHeight));

		NodeCellRenderer renderer = new NodeCellRenderer();

		tree.setCellRenderer(renderer);
		tree.setEditable(false);
		TreeSelectionModel selectionModel = tree.getSelectionModel();
		// Single selection lets getSelectedNode and reselectNodes treat the first selected row as
		// the only one.
		selectionModel.setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		tree.setShowsRootHandles(true);
		tree.addTreeSelectionListener(selectionListener);
		
		MouseAdapter treeMouse = new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				handleMouse(e);
			}

			@Override
			public void mouseReleased(MouseEvent e) {
				handleMouse(e);
			}
			
			// Runs on both press and release because Swing reports the popup trigger on press on
			// some platforms and on release on others. On a trigger it clears the selection and
			// selects the row under the pointer, so the popup acts on that row. Menu enablement
			// follows the node under the pointer; when the click misses every row, Delete and the
			// Concurrent submenu are disabled.
			private void handleMouse(MouseEvent e) {
				boolean popupTrigger = e.isPopupTrigger();
				if (popupTrigger)
					removeSelectedRows();
				int currentRow = tree.getRowForLocation(e.getX(), e.getY());
				if (popupTrigger) {
					tree.addSelectionRow(currentRow);
				}
				TreePath currentPath = tree.getPathForLocation(e.getX(), e.getY());
				ProductNode lastPath = null; 
				// getRowForLocation returns -1 when the point is outside every row, so the path is
				// only read for a hit.
				if (currentRow!=-1) {
					lastPath = (ProductNode)currentPath.getLastPathComponent();
				}
				
				if (lastPath!=null) {
					lastPath.updateButtons();
				}
				else {
					concurrentMenu.setEnabled(false);
					deleteItem.setEnabled(false);
				}
				// The popup appears only for a trigger click that landed on a node.
				if (popupTrigger && lastPath!=null) {
					lastPath.showPopup(e);
				}
			}
        };
        
        tree.addMouseListener(treeMouse);
        
		notesPanel = new NotesPanel();
		notesPanel.setPreferredSize(new Dimension(500, windowHeight));
		splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, treePanel, notesPanel);
		splitPane.setOneTouchExpandable(true);
		splitPane.setDividerLocation(350);
		treePanel.setMinimumSize(new Dimension(200, 200));

		getContentPane().add(splitPane);

		// One listener serves every menu item and dispatches on the event source. The tests are
		// independent ifs, so an item wired here but not tested would do nothing.
		ActionListener menuListener = new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				if (e.getSource() == openItem)
					openFile();
				if (e.getSource() == saveItem)
					saveData();
				if (e.getSource() == saveAsItem)
					saveAs();
				if (e.getSource() == exitItem)
					exit();
				if (e.getSource() == addSerialItem)
					addSerial();
				if (e.getSource() == removeSerialItem)
					removeSerials();
				if (e.getSource() == registerItem)
					registerSerials(null);
				if (e.getSource() == importItem)
					importActivation();
				if (e.getSource() == enableItem)
					enableKeys();
				if (e.getSource() == deleteItem)
					deleteSelected();
				if (e.getSource() == deleteAllItem)
					deleteAll();
				if (e.getSource() == checkOutItem)
					checkOutSelected();
				if (e.getSource() == checkInItem)
					checkInSelected();
				if (e.getSource() == refreshItem)
					reselectNodes();
				if (e.getSource() == aboutItem)
					showAbout();
			}
		};

		openItem.addActionListener(menuListener);
		saveItem.addActionListener(menuListener);
		saveAsItem.addActionListener(menuListener);
		exitItem.addActionListener(menuListener);
		addSerialItem.addActionListener(menuListener);
		removeSerialItem.addActionListener(menuListener);
		registerItem.addActionListener(menuListener);
		deleteItem.addActionListener(menuListener);
		deleteAllItem.addActionListener(menuListener);
		checkOutItem.addActionListener(menuListener);
		checkInItem.addActionListener(menuListener);
		refreshItem.addActionListener(menuListener);
		importItem.addActionListener(menuListener);
		enableItem.addActionListener(menuListener);
		aboutItem.addActionListener(menuListener);
		
		// The Help menu is built but hidden, so About is not reachable from the menu bar.
		helpMenu.setVisible(false);

		// The tree is filled before updateMenuState, which reads the manager and the current
		// selection to set enablement.
		refreshTree();
		updateMenuState();

		// pack sizes the dialog from preferred sizes: 350 pixels for the tree and 500 for the
		// notes panel, plus the divider, at the shared window height.
		pack();
	}
	
	/**
	 * Clears every selected row; handleMouse calls it before selecting the row under a popup
	 * click.
	 */
	void removeSelectedRows() {
		int[] rows = tree.getSelectionRows();
		tree.removeSelectionRows(rows);
	}

	/**
	 * Rebuilds the whole tree from the manager. Products are split first: isEnterpriseInfo
	 * products go to the network groups built by addProductNodes. Of the rest, those that are
	 * temporary, have no days left or carry an "xprd" custom attribute go to the Unlicensed group.
	 * Groups are then added in a fixed order: unlicensed products, unregistered serials, one node
	 * per registered serial, then network groups. This order keeps row positions the same for
	 * reselectNodes when the data has not changed.
	 */
	void refreshTree() {
		rootNode.removeAllChildren();

		int count = 1;
        List entLevel = new ArrayList();
        Product[] products = manager.getProductInfoSet();
        List noSerial = new ArrayList();
        List users = null;
        if (products.length > 0) {
	        for (int i = 0; i < products.length; i++) { 
	       	    // Enterprise products are tested first, so they never also land in the unlicensed
	       	    // list, even when they are temporary or out of days.
	       	    if (products[i].isEnterpriseInfo()) {
	       	    	entLevel.add(products[i]);
                    ++count;
                }
	       	    else if (products[i].isTemporary() || products[i].getDaysLeft() <= 0 || products[i].getCustomAttributeValue("xprd") != null) {
	       	    	noSerial.add(products[i]);
	       	    }
	        }
	       
	        if (noSerial.size() > 0) {
		        ProductNode noSerialPtr = new ProductNode(noSerial, ProductNode.UNLICENSED_GROUP, "Unlicensed products");
		        rootNode.add(noSerialPtr);
	        }
        }

        // Unregistered serials become SERIAL_NODE leaves labelled with the serial string, and
        // their number is kept for the serial help text.
        SerialNumber[] unregisteredSerials = manager.getUnregisteredSerialSet();
        unregisteredCount = unregisteredSerials.length;
        
        if (unregisteredSerials.length > 0) {
	        ProductNode unregisteredPtr = new ProductNode(unregisteredSerials, ProductNode.UNREGISTERED_GROUP,"Unregistered serial numbers");
	        rootNode.add(unregisteredPtr);
        }

        SerialNumber[] serialNumbers = manager.getRegisteredSerialSet();

		for (int i = 0; i < serialNumbers.length; i++) {
			Product[] products_ = manager.getProductInfoSet(serialNumbers[i].getSerial());
			// network licenses (term type 7) are grouped by addProductNodes
			if (products_ == null || products_.length <= 0 || products_[0].getTermTypeId() != 7)
			{
				String serial_ = (serialNumbers[i] == null) ? "" : serialNumbers[i].getSerial();
				Properties packageInfo = manager.getPackageProperties();
				String suiteName_ = "";
                // Package properties map a serial to a suite name. A missing or empty entry falls
                // back to describeProducts, for example "A, B, C" for a serial with three
                // products.
                if (packageInfo != null && packageInfo.get(serial_) != null && !"".equals(packageInfo.get(serial_)))
                {
                    suiteName_ = packageInfo.getProperty(serial_);
                }
                else {
                    suiteName_ = describeProducts(products_);
				}
                // A serial with more than one product gets a "Suite License-" label and a single
                // product gets "Product License-"; the suite name follows after a space.
                String label = (products_.length>1) ? ("Suite License-"): ("Product License-");                
                // Only serials whose first product still has days left get a node here; for any
                // other serial this loop adds nothing.
                if (products_!=null && products_.length>0 && products_[0].getDaysLeft() > 0) {
    		        ProductNode productPtr = new ProductNode(products_, ProductNode.PRODUCT_GROUP, label+" " + suiteName_ + "");
    		        rootNode.add(productPtr);
    		        ++count;
                }
			}
		}

        if (entLevel != null) {
            // Network groups come last, after all serial nodes; building them also refreshes
            // borrowedProduct.
            addProductNodes(count, entLevel);
        }

        // Only the top-level groups are expanded. Their children are product or serial leaves, so
        // the whole tree ends up open.
        Enumeration children = rootNode.children();
        while (children.hasMoreElements()) {
            ProductNode node = (ProductNode)children.nextElement();
            TreePath path = new TreePath(node.getPath());
            tree.expandPath(path);
        }
        
        // The children were replaced on the nodes directly, without tree model events, so updateUI
        // is called to make the tree read the new structure and row count.
        tree.updateUI();
	}

    /**
     * True when at least one product in the list reports descendantOf(p); a null product or a null
     * list gives false.
     */
    private boolean isDescendantOf(Product p, List pList) {
        boolean isDescendant = false;
        if (p != null && pList != null) {
            Iterator it = pList.iterator();
            while (it.hasNext()) {
                Product child = (Product)it.next();
                if (child.descendantOf(p)) {
                    isDescendant = true;
                    break;
                }
            }
        }
       return isDescendant;
    }

    /**
     * Groups the enterprise products by product, sku, version and license type
     * and adds one network license node per group.
     */
    void addProductNodes(int count, List products) {
        // Each pass takes the next product not yet in accessed as the seed of a new group. It then
        // scans the whole list for products with the same product_sku_version_licenseType key, and
        // accessed makes sure each product joins only one group. Example: A and B with key
        // 1_10_2.0_0 and C with key 1_10_2.0_1 give a two-product suite node for A and B and a
        // single-product node for C.
        List accessed = new ArrayList(products.size());
        this.productCount = products.size();
        Iterator lister = products.iterator();
        while (lister.hasNext()) {
            Product p = null;
            Object obj = lister.next();
            if (obj instanceof Product) {
                p = (Product)obj;
            }
            else {
                continue;
            }

            List exclusiveGroup = new ArrayList(products.size());
            if (accessed.contains(p))
                continue;

            exclusiveGroup.add(p);
            accessed.add(p);

            String bundleType = "";
            int bundleTypeVal = ProductNode.NETWORK_LICENSE;
            // A nonzero license type with server type 0 or 1 makes a "Named" NETWORK_SUITE group.
            // Anything else makes a "Concurrent" NETWORK_LICENSE group, which is the only kind
            // offered check-out and check-in.
            if (p.getLicenseType() != 0 &&
                    (p.getLserverType() == 0 || p.getLserverType() == 1)) {
                bundleType = "Named";
                bundleTypeVal = ProductNode.NETWORK_SUITE;
            } else {
                bundleType = "Concurrent";
                bundleTypeVal = ProductNode.NETWORK_LICENSE;
            }

            // The label uses the key without the license type, so two groups that differ only in
            // license type get the same descriptive text.
            String product_desc = p.getProduct() + "_" + p.getSku() + "_" + p.getVersion();
            String suite_name = product_desc + "_" + p.getLicenseType();
            
            Iterator bundler = products.iterator();
            while (bundler.hasNext()) {
                Object obj2 = bundler.next();

                if (!(obj instanceof Product)) {
                    continue;
                }
                Product c = (Product)obj2;
                // Operator precedence reads this as (has a license and a borrower) or
                // isFlexlmInfo(). Every product scanned is tested, including ones already grouped,
                // so the last match in list order becomes borrowedProduct. The cast assumes that
                // licensed products are OrderedProductInfo instances.
                if (c != null &&
                        (c.getLicense() != null &&
                        ((OrderedProductInfo)c).getBorrower()!=null
                        || c.isFlexlmInfo())) {
                    borrowedProduct = c;
                }

                if (accessed.contains(c))
                    continue;

                String new_desc = c.getProduct() + "_" +
                        c.getSku() + "_" +
                        c.getVersion() + "_" +
                        c.getLicenseType();
                if (suite_name.equals(new_desc)) {
                    exclusiveGroup.add(c);
                    accessed.add(c);
                }
            }

            // Produces labels such as "Concurrent Network Suite License - 1_10_2.0" for a
            // multi-product group; a single product gets "Product" in place of "Suite".
            if (exclusiveGroup.size() > 1) {
                String label = MessageFormat.format("{0} {1} {2} {3} {4}",
                            bundleType, "Network",
                            "Suite", "License -", product_desc);
                ProductNode bundlePtr = new ProductNode(exclusiveGroup,
                        bundleTypeVal, label);
                rootNode.add(bundlePtr);
            }
            else if (exclusiveGroup.size() > 0) {
                String label = MessageFormat.format("{0} {1} {2} {3} {4}",
                            bundleType, "Network",
                            "Product", "License -", product_desc);

                ProductNode bundlePtr = new ProductNode(exclusiveGroup,
                                                        bundleTypeVal,
                                                        label);
                rootNode.add(bundlePtr);
            }
            ++count;
        }
    }

    int getUnregisteredCount() {
        return unregisteredCount;
    }

    /**
     * Joins the product id labels of the first five products with ", " and appends "..." after the
     * fifth when more exist. Seven products give "L1, L2, L3, L4, L5..." and three give "L1, L2,
     * L3". Null entries are skipped.
     */
    static String describeProducts(Product[] products_)
	{
		StringBuffer desc_ = new StringBuffer();
	
			int max_ = (products_.length > 5) ? 5 : products_.length;
			for (int i = 0; i < max_; i++) {
				if (products_[i] != null) {
					desc_.append((products_[i]).getProductIdLabel());
					if (i < max_ - 1) {
						desc_.append(", ");
					}
					else if (max_ < products_.length) {
						desc_.append("...");
					}
				}
			}
	
		return desc_.toString();
	}
			
	/**
	 * Recomputes menu enablement from the manager. Remove is enabled when any serial is
	 * unregistered, Register follows anyUnregistered, and Enable needs at least one key to offer.
	 * The selected node then adjusts Delete and the Concurrent submenu.
	 */
	void updateMenuState() {
		java.util.List olist = unregisteredSerials(manager, manager.getSerialSet());
		removeSerialItem.setEnabled(olist.size() > 0);
		registerItem.setEnabled(manager.anyUnregistered());
		Product[] tempProducts = null;
		int currentTempProducts = 0;
		// With all of bits 1, 2 and 4 set, the count comes from getProductInfoCount(false),
		// matching EnableKeysPanel, which then also lists serial products. Otherwise only
		// temporary products count.
		if (hasFlag(userFlags, 7)) {
			currentTempProducts = manager.getProductInfoCount(false);
		}
		else {
			tempProducts = manager.getTempProductInfoSet();
			currentTempProducts = tempProducts.length;
		}
		enableItem.setEnabled(currentTempProducts>0);
		
		// With no selection, Delete and the Concurrent submenu are switched off.
		ProductNode lastPath = getSelectedNode();
        if (lastPath!=null) {
			lastPath.updateButtons();
		}
		else {
			deleteItem.setEnabled(false);
			concurrentMenu.setEnabled(false);
		}
	}
	
	void showAbout() {
		
	}

	/**
	 * JFileChooser returns 0 for approve and 1 for cancel; the tree and menus are rebuilt
	 * whichever button was used.
	 */
	void openFile() {
		JFileChooser chooser = new JFileChooser();
		int res = chooser.showOpenDialog(InfoEditor.this);
		switch(res) {
			case 0:
				loadFile(chooser.getSelectedFile());
				break;
			case 1:
				break;
		}
		refreshTree();
		updateMenuState();
	}

	void loadFile(File file) {
	}

	/**
	 * synch writes the manager's data, and only on success are dirty cleared and saved set. A
	 * SanctException is shown with its message and leaves dirty set, so the exit prompt appears
	 * again.
	 */
	boolean saveData() {
		try {
			manager.synch();
			dirty = false;
			saved = true;
		}
		catch (SanctException ex) {
			JOptionPane.showMessageDialog(this, ex.getMessage(), "Internal Error", JOptionPane.ERROR_MESSAGE);
		}
	    return saved;
	}

	boolean saveAs() {
		return false;
	}

	/**
	 * Returns whether the editor may close. It is true when nothing is dirty, when Yes leads to a
	 * successful save, or after No reverts the changes. Cancel and closing the prompt fall into
	 * default and return false, keeping the dialog open.
	 */
	boolean confirmDiscard() {
		if (!dirty)
			return true;

		switch (JOptionPane.showConfirmDialog(this, "Save changes?", TITLE, JOptionPane.YES_NO_CANCEL_OPTION)) {
			case JOptionPane.YES_OPTION:
				return saveData();
	
			case JOptionPane.NO_OPTION:
				revertChanges();
				return true;
	
			default:
				return false;
		}
	}

	/**
	 * Asks whether pending changes should be saved, then closes and disposes of the editor.
	 */
	public void exit() {
		// Reached from both the Exit item and windowClosing; dispose runs only when confirmDiscard
		// returns true.
		setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
		if (confirmDiscard())
			dispose();
	}

	/**
	 * Abandons all changes to the data and restores the state to the last
	 * save point.
	 */
	public synchronized void revertChanges() {
		// Reloads the manager from its stored data, which drops every unsaved edit, including
		// borrow state held only in memory. The borrower record and license of the cached
		// borrowedProduct are then copied onto the freshly loaded product with the same product
		// and sku ids, so a checked-out license stays attached after the revert. saved is cleared
		// even when loading fails.
		try {
			manager.clear();
			manager.load();
			// restore the previously active borrower and license
			if (borrowedProduct!=null) {
				Product p = manager.getProductInfo(borrowedProduct.getProductId(), borrowedProduct.getSkuId());
				BorrowerRecord prevBorrower = ((OrderedProductInfo)borrowedProduct).getBorrower();
				NetworkedLicense prevLicense = borrowedProduct.getLicense();
				if (prevBorrower!=null)
					((OrderedProductInfo)p).setBorrower(prevBorrower);
				if (prevLicense!=null)
					p.setLicense(prevLicense);
			}
		}
		catch (SanctException ex) {
			JOptionPane.showMessageDialog(this, "Corrupted activation file", "Internal Error", JOptionPane.ERROR_MESSAGE);
		}
	    saved = false;
	}

	/**
	 * Returns whether the editor has saved data.
	 */
	public boolean isSaved() {
		return saved;
	}
	
	/**
	 * Opens a CheckoutPanel for the node's borrowing product; the borrow itself happens inside the
	 * panel's validateInput. Once the dialog is accepted, the license is checked for absence, for
	 * a nonzero error code and for no remaining borrow time, and each case is reported with its
	 * own message. On success the tree is rebuilt with the selection kept, so the new state and
	 * remaining hours appear.
	 */
	private void checkoutLicense(ProductNode selectedNode) {
		Product p = selectedNode.getBorrowingProduct();
		CheckoutPanel checkoutPanel = new CheckoutPanel(p);
		if (PanelDialog.showDialog(this, "Checkout License", checkoutPanel, checkoutPanel)){
			NetworkedLicense license = checkoutPanel.getBorrowedLicense();
			if(license==null) {
			    JOptionPane.showMessageDialog(this, "The selected product suite is not currently licensed", LicenseCheckoutString, JOptionPane.ERROR_MESSAGE);
			    return;
			}
			else if(license.getErrorCode()!=0) {
			    JOptionPane.showMessageDialog(this, license.getErrorMessage(), LicenseCheckoutString, JOptionPane.ERROR_MESSAGE);
			    return;
			}
			// ensure hours left>0
			if(license.getBorrowingLeft()<=0) {
			    JOptionPane.showMessageDialog(this, "Error checking out license for offline use. Please verify with your Acme License Server administrator that you have permission to use this license.", LicenseCheckoutString, JOptionPane.ERROR_MESSAGE);
			    return;
			}
			selectedNode.updateState(p);  // update tree fields to refresh state
			reselectNodes();
			JOptionPane.showMessageDialog(this, "Checkout Successful", "License Checkout", JOptionPane.INFORMATION_MESSAGE);
		}
	}
	
	/**
	 * Only NETWORK_LICENSE nodes can be checked out from the menu; network suites and other kinds
	 * are ignored without a message.
	 */
	private void checkOutSelected() {
		ProductNode selectedNode = getSelectedNode();
		if(selectedNode!=null && selectedNode.getKind()==ProductNode.NETWORK_LICENSE) {
			checkoutLicense(selectedNode);
		}
	}
	
	/**
	 * Check-in borrows for zero milliseconds, passing the manager's host name when the
	 * installation is node locked. Only license type 0 is handled; other types return without a
	 * message. A nonzero return code is reported and the tree is left as it was; on success the
	 * tree is rebuilt with the selection kept.
	 */
	private void checkInLicense(ProductNode selectedNode) {
		Product p = selectedNode.getBorrowingProduct();
		if (p!=null && p.getLicense()!=null){
			NetworkedLicense license = p.getLicense();
			if (p.getLicenseType() != 0) return;
			int checkin_rc = 0;
			if(manager.isNodeLocked()) {
				checkin_rc = license.borrow(0, manager.getHostName());
			}
			else {
				checkin_rc = license.borrow(0);
			}
			if (checkin_rc != 0) {
				JOptionPane.showMessageDialog(this, "Error checking in offline license.\nVerify that the license server is running and try again.", "Error - License Checkin", JOptionPane.ERROR_MESSAGE);
			    return;
			}
			selectedNode.updateState(p);  // update tree fields to refresh state
			reselectNodes();
		}
	}
	
	/**
	 * Asks the same question as the popup's CheckInAction; only a Yes answer proceeds.
	 */
	private void checkInSelected() {
		ProductNode selectedNode = getSelectedNode();
		if(selectedNode != null && selectedNode.getKind() == ProductNode.NETWORK_LICENSE) {
			int val = confirm(CIConfirmStr, CIConfirmTitleStr, JOptionPane.YES_NO_OPTION);
			if (val==JOptionPane.YES_OPTION)
				checkInLicense(selectedNode);
		}
	}
	
	/**
	 * Builds the warning text, adding the check-in sentence while network products are counted,
	 * and proceeds only on consent. Each top-level group of product, network or FLEXLM_GROUP kind
	 * goes through deleteNode without its own prompt or refresh. The tree is rebuilt once at the
	 * end, because refreshTree would replace the children still being enumerated.
	 */
	private void deleteAll() {
        Enumeration children = rootNode.children();

        boolean removeTopLevel = true;
        String message = "Note: \"Delete All...\" will clear all suites and product licenses.\n";
        if (this.productCount > 0) {
	        message+="In addition, any concurrent offline license will be checked in before being deleted.\n";
        }
        message+= "Continue with delete all action?";

        boolean removed = false;
        int val = confirm(message, this.ConfirmLicenseDelStr , JOptionPane.YES_NO_OPTION);
        // Anything other than No or closing the prompt counts as consent; with YES_NO_OPTION that
        // leaves Yes.
        if(!(val==JOptionPane.NO_OPTION || val==JOptionPane.CLOSED_OPTION)) {
	        while (children.hasMoreElements()) {
	            Object childObj = children.nextElement();
	            ProductNode child=null;
	            if (childObj instanceof ProductNode) {
	            	child = (ProductNode)childObj;
	            }
	            else {
	            	continue;
	            }
	            if(child==null) continue;
	            switch (child.getKind()) {
	            case ProductNode.PRODUCT_GROUP:
	            case ProductNode.NETWORK_LICENSE:
	            case ProductNode.NETWORK_SUITE:
	            case ProductNode.FLEXLM_GROUP:
	            	boolean ret = deleteNode(child, false, false);
	            	if (ret)
	            		removed = ret;
	            	break;
	            default:
	            	break;
	            }
	        }
	        if(removed) {
	        	dirty = true;
	        	refreshTree();
	        	updateMenuState();
	        }
        }
	}
	
	/**
	 * Deletes the manager data behind one group node. Serial children are removed by their serial
	 * string. Network children are removed as product infos, with an optional check-in prompt for
	 * a checked-out license. For any other child the product's serial is removed and the loop
	 * stops, so the rest of that group is not visited. A No answer returns false at once; removals
	 * already made in the manager stay, and the tree is not rebuilt.
	 */
	private boolean deleteNode(ProductNode selectedNode, boolean confirm_, boolean refresh_) {
        if (selectedNode==null)
            return false;

        Enumeration children = selectedNode.children();
        boolean removed = false;
        while (children.hasMoreElements()) {
            Object childObj = children.nextElement();
            ProductNode child=null;
            if (childObj instanceof ProductNode) {
            	child = (ProductNode)childObj;
            }
            else {
            	continue;
            }

            Product p = child.getProduct();
            if (p == null)
            {
            	if (child.getLabel()!=null && child.getKind()==ProductNode.SERIAL_NODE) {
            		String serial_ = child.getLabel();
            		manager.removeSerial(serial_, true);
            		removed = true;
            	}
            	continue;
            }


            if (p.getTermTypeId() == 7) { // network license
                child.updateState(p);
                // With confirm_ false, or when the license is not checked out, val stays 0, which
                // equals JOptionPane.YES_OPTION, so the removal below still runs.
                int val = 0;
                String message = "Offline license will be checked in before being deleted. Continue?";
            	if (confirm_ && child.getState()==ProductNode.ACTIVE) {
            		val = confirm(message, this.ConfirmLicenseDelStr, JOptionPane.YES_NO_OPTION);
                    if(val!=JOptionPane.YES_OPTION) {
                        return false;
                    }
                	checkInLicense(selectedNode);		
            	}
                if(val==JOptionPane.YES_OPTION) {
                	manager.removeProductInfo(p, false);
                    // Removing the last counted network product also removes its serial. The
                    // decrement is guarded, so productCount stops at 0 and does not go negative.
                    if (this.productCount==1) {
                    	manager.removeSerial(p.getSerialNo());
                    }
                    if (this.productCount>0)
	                    --this.productCount;
                    removed = true;
                }
            }
            else {
                if (p.getSerialNo()!=null) {
                    manager.removeSerial(p.getSerialNo());
                    removed=true;
                }
                break;
            }
        }

        if (removed && refresh_) {
	        dirty=true;
	        refreshTree();
	        updateMenuState();
        }
        return removed;
	}

	/**
	 * Deletes the selected group with confirmation and a rebuild; nothing happens without a
	 * selection.
	 */
	private void deleteSelected() {
		ProductNode selectedNode = getSelectedNode();
		if(selectedNode!=null) {
			deleteNode(selectedNode, true, true);
		}
	}
	
	/**
	 * Returns the node at the selection path, or null when nothing is selected; because of single
	 * selection, the first selected row is the only one.
	 */
	private ProductNode getSelectedNode() {
		int[] rows = tree.getSelectionRows();
		ProductNode selectedNode = null;
		int currentRow = -1;
		if(rows!=null && rows.length>0) {
			currentRow = rows[0];
			TreePath currentPath = tree.getSelectionPath();
	    	if (currentPath!=null) {
	    		selectedNode = (ProductNode)currentPath.getLastPathComponent();
	    	}
		}
		return selectedNode;
	}
	
	/**
	 * Filters serials through manager.isRegistered, keeping array order; the result drives the
	 * Remove menu state and RemoveSerialPanel.
	 */
	private static java.util.List unregisteredSerials(SanctLicenseManager manager, SerialNumber[] serialArray)
	{
		List unregserials_ = new ArrayList(serialArray.length);
		for (int i = 0; i < serialArray.length; i++) {
			if (!manager.isRegistered(serialArray[i])) {
				unregserials_.add(serialArray[i]);
			}
		}
		return unregserials_;
	}

    private int confirm(String message, String title, int buttonType) {
        return JOptionPane.showConfirmDialog(this, message, title, buttonType, JOptionPane.QUESTION_MESSAGE);
    }

	/**
	 * Remembers the first selected row, rebuilds the tree and selects the same row index again.
	 * The new selection fires the selection listener, so the details pane reflects the rebuilt
	 * node. If the rebuild changed the number of rows above it, a different node ends up selected.
	 */
	private void reselectNodes() {
		int[] rows = tree.getSelectionRows();
		refreshTree();
		if(rows!=null && rows.length>0) {
			tree.setSelectionRow(rows[0]);
			tree.addSelectionRow(rows[0]);
		}
		updateMenuState();
	}
	
	/**
	 * The serial is submitted to the manager during the panel's validateInput, so here only a null
	 * result is checked before marking the data dirty and rebuilding.
	 */
	private void addSerial() {
		AddSerialPanel panel = new AddSerialPanel(manager);
		if (PanelDialog.showDialog(this, "Add Serial Number", panel, panel)) {
			if (panel.getNewSerial()==null)
				return;
			dirty = true;
			refreshTree();
			updateMenuState();
		}
	}

	/**
	 * Each checked serial string is removed from the manager, then the tree is rebuilt once; an
	 * empty selection changes nothing.
	 */
	private void removeSerials() {
		RemoveSerialPanel panel = new RemoveSerialPanel(manager);
		if (PanelDialog.showDialog(this, "Remove Serial Numbers", panel, panel)) {
			Vector serialsToRemove = panel.getSelectedSerials();
			if(serialsToRemove.size()==0)
				return;
			Enumeration en = serialsToRemove.elements();
			while(en.hasMoreElements())
				manager.removeSerial((String)en.nextElement());
			dirty = true;
			refreshTree();
			updateMenuState();
		}
	}

	/**
	 * Registers serials through SanctuaryWizard: a null argument means every unregistered serial,
	 * otherwise only the given ones. A visible but zero-sized Frame at -4000,-4000 owns the wizard
	 * dialog, giving it a titled parent with the editor's icon while nothing appears on screen.
	 * When wizard.saveData() returns true, the manager is synched at once and the tree rebuilt.
	 * The final dirty = false clears the flag even when saveData failed, and both the dialog and
	 * the helper frame are disposed afterwards.
	 */
	private void registerSerials(SerialNumber[] arg) {
		Frame parent = new Frame();
		parent.setTitle("Acme Products Licensing"); 
		parent.setBounds(-4000, -4000, 0, 0);
		parent.setIconImage(iconImage);
		parent.setVisible(true);
		SerialNumber[] serialArray;
		if (arg==null) {
		    serialArray = manager.getUnregisteredSerialSet();
		}
		else {
		    serialArray = arg;
		}
		SanctuaryWizard wizard = new SanctuaryWizard(manager, serialFlags, licenseFlags, displayFlags, true, serialArray);
		WizardDialog dialog = new WizardDialog(parent, wizard);

		dialog.setVisible(true);

		if (wizard.saveData()) {
            dirty = true;
            saveData();
            refreshTree();
            updateMenuState();
            dirty = false;
		}
		
		dialog.dispose();
		parent.dispose();
	}
	
	/**
	 * Lets the user pick an activation file and passes it to manager.importSlip. Only the OK
	 * button continues; every other chooser result returns at once. A SanctException is shown with
	 * its message, and success marks the data dirty and rebuilds the tree.
	 */
	private void importActivation() {
		boolean ok = true;
		String errorMessage = null;
		String path = "";
		JFileChooser fileDialog = new JFileChooser();
		fileDialog.setFileSelectionMode(JFileChooser.FILES_ONLY);
		fileDialog.setFileFilter(new javax.swing.filechooser.FileFilter() {
			@Override
			public boolean accept(File f) {
				// Directories pass the filter so the user can browse into them. Names are
				// lower-cased before the extension test, so "LICENSE.SLIP" is accepted.
				if (f != null) {
					return (f.getName().toLowerCase().endsWith(".slip") 
							|| f.getName().toLowerCase().endsWith(".txt")
                            || f.getName().toLowerCase().endsWith(".eml")
                            || f.isDirectory());
				}
				return false;
			}
			
			@Override
			public String getDescription() {
				return "Acme activation files (*.slip, *.txt, *.eml)";
			}
        });

		fileDialog.setDialogTitle("Import License");
		int result = fileDialog.showDialog(this, "OK");
		switch(result) {
			case JFileChooser.APPROVE_OPTION :
				break;

			case JFileChooser.CANCEL_OPTION :
				return;

			case JFileChooser.ERROR_OPTION :
				return;
			
			default :
				return;
		}
		File file = fileDialog.getSelectedFile();

		path = (file != null) ? file.getAbsolutePath() : "";

		if (ok) {
			File slipFile = new File(path);
			try {
				manager.importSlip(slipFile, false);
			}
			catch (SanctException ex) {
				ok = false;
				errorMessage = ex.getMessage();
			}
			if (!ok) {
				JOptionPane.showMessageDialog(this, errorMessage, "Activation Data Import Error", JOptionPane.ERROR_MESSAGE);
			}
			else {
				dirty = true;
				refreshTree();
				updateMenuState();
			}
		}
	}
	
	private void newFile() {
		
	}
	
	/**
	 * The panel lists keys with their current enabled state. On acceptance, applyEnabled writes
	 * each checkbox back to its product or product array.
	 */
	private void enableKeys() {
		EnableKeysPanel panel = new EnableKeysPanel(manager, userFlags);
		if (PanelDialog.showDialog(this, "Enable License Keys", panel, panel)) {
			panel.applyEnabled();
			dirty = true;
			refreshTree();
			updateMenuState();
		}
	}
	
	/**
	 * Removes each checked temporary product from the manager, then rebuilds the tree once.
	 */
	private void removeTempKeys() {
		TempKeyPanel panel = new TempKeyPanel(manager);
		if (PanelDialog.showDialog(this, "Remove Temporary License Keys", panel, panel)) {
			Vector keysToRemove = panel.getSelectedKeys();
			if(keysToRemove.size()==0)
				return;
			Enumeration en = keysToRemove.elements();
			while(en.hasMoreElements())
				manager.removeProductInfo((Product)en.nextElement(), false);
			dirty = true;
			refreshTree();
			updateMenuState();
		}
	}
	
	/**
	 * True only when every bit of flag is set in userFlags. With flag 7, userFlags 7 or 15 pass,
	 * but 5 fails because 5 & 7 is 5.
	 */
	static private boolean hasFlag(int userFlags, int flag) {
		if ((userFlags & flag) == flag)
			return true;
		return false;
	}

    @Override
    public void setVisible(boolean show) {
        // Centering happens on every show and uses the current dialog size.
        if (show) {
            centerOnScreen();
        }
        super.setVisible(show);
    }

    /**
     * With a 1920 by 1080 screen and an 850 by 475 dialog, the location is (535, 302), with
     * integer division dropping the half pixel. The rectangle starts at 0,0 and covers only the
     * default screen size.
     */
    public void centerOnScreen() {    	
		Rectangle pos = new Rectangle(Toolkit.getDefaultToolkit().getScreenSize());
    	Dimension d = getSize();
    	setLocation(pos.x + (pos.width - d.width) / 2, pos.y + (pos.height - d.height) / 2);
	}
	
	/**
	 * Turns tree selections into the content of the NotesPanel detail pane. It keeps the last
	 * selected node so that fillDetails can format offline hours through it.
	 */
	class ProductDetailsListener implements TreeSelectionListener 
	{
		private Product selectedProduct = null;
		private ProductNode selectedNode = null;
		private Vector detailLabels = new Vector();
		private Vector detailValues = new Vector();
		private final String titleLabel = "Product title";
		private final String skuLabel = "Product sku ";
		private final String serialLabel = "Serial number ";
		private final String platformLabel = "Platform ";
		private final String nonCommercialLabel = "Non-commercial use only ";
		private final String trialLabel = "Trial license ";
		private final String termLabel = "Term type ";
		private final String daysLabel = "Remaining days ";
		private final String offlineLabel = "Available offline hours ";
			
		public ProductDetailsListener() {
		}
		
		@Override
		public void valueChanged(TreeSelectionEvent e) {
			// Only added paths are handled; when the selection is cleared, the detail pane keeps
			// its last content.
			TreePath currentPath = e.getPath();
			if (e.isAddedPath(currentPath)) {
				selectedNode = (ProductNode)currentPath.getLastPathComponent();
                selectedProduct = selectedNode.getProduct();
				showProduct(selectedProduct);
			}
		}
		
		/**
		 * Resets both panes, then shows either an HTML table of product details or, for nodes
		 * without a product, help text chosen by node kind. Kinds not listed, such as the root,
		 * fall back to SelectNodeHelp. A null selected node leaves the detail pane empty after the
		 * reset.
		 */
		void showProduct(Product prod) {
            notesPanel.resetPanes();
			JEditorPane pane = notesPanel.getDetailPane();
	        if (prod == null) 
	        {
	        	String header_ = "";
                if (selectedNode == null)
                    return;
                
                // group nodes show help text instead of product details
                HelpText help_;
                switch (selectedNode.getKind()) {
                    case ProductNode.UNLICENSED_GROUP:
                        help_ = new DisableEnableHelp();
                        break;
                    case ProductNode.UNREGISTERED_GROUP:
                        help_ = new SerialMenuHelp(ProductNode.UNREGISTERED_GROUP);
                        break;
                    case ProductNode.PRODUCT_GROUP:
                        help_ = new LicenseMenuHelp(selectedNode.hasDisabledProduct());
                        break;
                    case ProductNode.NETWORK_LICENSE:
                        help_ = new LicenseMenuHelp(selectedNode.getState(), selectedNode.hasFlexlmInfo());
                        break;
                    case ProductNode.NETWORK_SUITE:
                        help_ = new LicenseMenuHelp(2, selectedNode.hasDisabledProduct(), selectedNode.hasFlexlmInfo());
                        break;
                    case ProductNode.SERIAL_NODE:
                        help_ = new SerialMenuHelp(ProductNode.SERIAL_NODE, getUnregisteredCount());
                        break;
                    default:
                        help_ = new SelectNodeHelp();
                        break;
                }
	    		pane.setText(help_.getHelpText(false));
	    		return;
	        }
	        fillDetails(prod);
	        // The HTML is rebuilt from scratch on each selection: a header, then one two-column
	        // table row for each label/value pair filled by fillDetails.
	        String detailHeader = "<FONT SIZE=\"2\"><B>Product Details</B></FONT><BR>";
	        StringBuffer detailBuf = new StringBuffer();
			detailBuf.append("<html><body>");
	        detailBuf.append(detailHeader);

	        detailBuf.append("<table border=\"1\">");
	        
	        for (int i=0;i<detailValues.size();i++) {
	        	detailBuf.append("<tr><td><FONT SIZE=\"2\"><CENTER>");
	        	detailBuf.append(detailLabels.get(i));
	        	detailBuf.append("</CENTER></FONT></td><td>");
	        	detailBuf.append("<FONT SIZE=\"2\"><CENTER>");
	        	detailBuf.append(detailValues.get(i));
	        	detailBuf.append("</CENTER></FONT></td></tr>");
	        }
	        detailBuf.append("</table>");
	    	detailBuf.append("</body></html>");

	    	pane.setText(detailBuf.toString());
		}
		
	    /**
	     * Clears and refills the parallel label and value vectors, so index i of one matches index
	     * i of the other. A product always gets seven rows. An eighth row shows the remaining days
	     * for a term license that is neither the network term type nor isFlexlmInfo(). Otherwise
	     * it shows the available offline hours when a borrowed product has time left and the shown
	     * product passes isBeliseInfo().
	     */
	    void fillDetails(Product prod) {
	    	detailLabels.removeAllElements();
	    	detailValues.removeAllElements();
	    	
	        if (prod != null) {
                detailLabels.addElement(titleLabel);
                detailLabels.addElement(skuLabel);
                detailLabels.addElement(serialLabel);
                detailLabels.addElement(platformLabel);
                detailLabels.addElement(nonCommercialLabel);
                detailLabels.addElement(trialLabel);
                detailLabels.addElement(termLabel);

                detailValues.addElement(prod.getProductIdLabel());
		        detailValues.addElement(prod.getSkuLabel());
		        detailValues.addElement(prod.getSerialNo() == null ? "" : prod.getSerialNo());
		        detailValues.addElement(prod.getPlatformName());
		        detailValues.addElement(prod.getNonCommercialLabel());
		        detailValues.addElement(prod.isTrial()? "Yes" : "No");
		        String termLabel_ = prod.getTermTypeLabel();
		        // For the network term type, the generic term label is replaced according to
		        // server type 0 or 1; other server types keep getTermTypeLabel().
		        if (prod.getTermTypeId()==7) {
					if (prod.getLserverType()==0)
						termLabel_="Network License: Belise";
					else if (prod.getLserverType()==1)
						termLabel_="Network License: FLEXlm";
		        }
		        detailValues.addElement(termLabel_);
                if (prod.isTerm()
		                && (prod.getTermTypeId()!=7)
		                && !prod.isFlexlmInfo()) {
                    detailLabels.addElement(daysLabel);
                    detailValues.addElement(String.valueOf(prod.getDaysLeft()));
                }
                else if(borrowedProduct!=null && prod.getTermTypeId() == 7 && borrowedProduct.getBorrowedMillisLeft()>0 && prod.isBeliseInfo()) {
					detailLabels.addElement(offlineLabel);
                    detailValues.addElement(selectedNode.formatHoursLeft(borrowedProduct));
                }
	        }
	    }
	}
	
	/**
	 * One renderer instance paints every row, so each call starts from the base renderer's reset
	 * and then applies label, font, icon and colour by node kind.
	 */
	class NodeCellRenderer extends DefaultTreeCellRenderer {
		private Font boldFont;
		private Font plainFont;
		private URL serialIcon = InfoEditor.class.getResource("serial.gif");
		private URL productIcon = InfoEditor.class.getResource("product.gif");
		private URL suiteIcon;
		private URL suiteCheckIcon;
		private URL productCheckIcon = InfoEditor.class.getResource("product_check.gif");
		private URL detailIcon;

		NodeCellRenderer() {
			super();
			suiteIcon = InfoEditor.class.getResource("suite.gif");
			suiteCheckIcon = InfoEditor.class.getResource("suite_check.gif");
			detailIcon = InfoEditor.class.getResource("detail.gif");
			
			// Bold and plain variants of the look and feel's tree font are made once, so group
			// rows are bold and leaf rows plain in the same face and size.
			Font normalFont = UIManager.getFont("Tree.font");

			boldFont = new Font(normalFont.getName(), Font.BOLD, normalFont.getSize());
			plainFont = new Font(normalFont.getName(), Font.PLAIN, normalFont.getSize());
		}


	    @Override
	    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus) {
	    	// The superclass call resets the colours for this row's selection state, which keeps a
	    	// red foreground set for one row from carrying over to the next row painted.
	    	super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);

	    	if (!(value instanceof ProductNode))
	    		return this;

    		ProductNode node = (ProductNode)value;
	    	setText(node.getLabel());
	    	setFont(plainFont);
	    	switch (node.getKind()) {
	    		case ProductNode.UNLICENSED_GROUP:
	    		case ProductNode.UNREGISTERED_GROUP:
	    		case ProductNode.PRODUCT_GROUP:
	    		case ProductNode.NETWORK_SUITE:
	    			// Icons are built from the resource URLs on each paint rather than cached.
	    			setIcon(new ImageIcon(suiteIcon));
	    			setFont(boldFont);
	    			break;
	    		case ProductNode.NETWORK_LICENSE:
	    			// A checked-out network license in state ACTIVE gets the check-marked suite
	    			// icon; INACTIVE and unset states get the plain one.
	    			if (node.getState() == ProductNode.ACTIVE) {
	    				setIcon(new ImageIcon(suiteCheckIcon));
	    			}
	    			else {
	    				setIcon(new ImageIcon(suiteIcon));
	    			}
	    			setFont(boldFont);
	    			break;
				case ProductNode.SERIAL_GROUP:
				case ProductNode.SERIAL_NODE:
	    			setForeground(Color.red);
	    			setIcon(new ImageIcon(serialIcon));
	    			break;
		    	case ProductNode.PRODUCT_ACTIVE:
		    	case ProductNode.PRODUCT_INACTIVE:
		    	case ProductNode.PRODUCT_OTHER:
	    			setIcon(new ImageIcon(productIcon));
	    			// Product rows turn red only when their constructor marked them expired or
	    			// disabled.
	    			if (!node.expired && !node.disabled) {
	    				break;
	    			}
		    		setForeground(Color.red);
		    		break;
				
				default:
					break;
	    	}
	    	return this;
	    }
	}
	
	/**
	 * Puts its text on the system clipboard; null text becomes the empty string. The
	 * StringSelection is also passed as the clipboard owner, and any failure, such as an
	 * unavailable clipboard, is ignored.
	 */
	class CopyShortcutAction extends InfoAction {
		private Component owner;
		private String text;
		
		
	    public CopyShortcutAction(String name, Component owner_, String text_) {
	        super(name, owner_);
	        owner = owner_;
	        text = text_;
	    }

	    public CopyShortcutAction(String name, Icon icon, Component parent_, String text_) {
	        super(name, icon, parent_);
	        owner = parent_;
	        text = text_;
	    }

	    @Override
	    public void actionPerformed(ActionEvent evt) {
	    	if (text == null)
	    		text = "";
		    StringSelection stringSelection = new StringSelection(text);
	    	try {
			    Toolkit.getDefaultToolkit().getSystemClipboard().setContents(stringSelection,stringSelection);
	    	}
	    	catch (Exception e) {
	    	}
	    }
}
	
	/**
	 * Rebuilds the tree with the selection kept, which recomputes each network node's state and
	 * remaining-hours label.
	 */
	class RefreshTimeAction extends InfoAction {
		private Component owner;
		private ProductNode node;
		
		
	    public RefreshTimeAction(String name, Component owner_, ProductNode node_) {
	        super(name, owner_);
	        owner = owner_;
	        node = node_;
	    }

	    public RefreshTimeAction(String name, Icon icon, Component parent_, ProductNode node_) {
	        super(name, icon, parent_);
	        owner = parent_;
	        node = node_;
	    }

	    @Override
	    public void actionPerformed(ActionEvent evt) {
            reselectNodes();
	    }
}
	/**
	 * Asks the same check-in question as the menu and, on Yes, checks in the node's borrowing
	 * product.
	 */
	class CheckInAction extends InfoAction {
		private Component owner;
		private ProductNode node;
		
		
	    public CheckInAction(String name, Component owner_, ProductNode node_) {
	        super(name, owner_);
	        owner = owner_;
	        node = node_;
	    }

	    public CheckInAction(String name, Icon icon, Component parent_, ProductNode node_) {
	        super(name, icon, parent_);
	        owner = parent_;
	        node = node_;
	    }

	    @Override
	    public void actionPerformed(ActionEvent evt) {
			int val = confirm(CIConfirmStr, CIConfirmTitleStr, JOptionPane.YES_NO_OPTION);
			if (val==JOptionPane.YES_OPTION)
				checkInLicense(node);
	    }
}
	
/**
 * Checks out the popup's node directly; showPopup offers this action only for an INACTIVE network
 * license.
 */
class CheckOutAction extends InfoAction {
	private Component owner;
	private ProductNode node;
	
	
    public CheckOutAction(String name, Component owner_, ProductNode node_) {
        super(name, owner_);
        owner = owner_;
        node = node_;
    }

    public CheckOutAction(String name, Icon icon, Component parent_, ProductNode node_) {
        super(name, icon, parent_);
        owner = parent_;
        node = node_;
    }

    @Override
    public void actionPerformed(ActionEvent evt) {
		checkoutLicense(node);
    }
}
	
	/**
	 * Used on the unregistered-serials group: deleteNode removes every SERIAL_NODE child by its
	 * serial string and rebuilds the tree afterwards.
	 */
	class DeleteAllAction extends InfoAction {
		private Component owner;
		private ProductNode node;
		
		
	    public DeleteAllAction(String name, Component owner_, ProductNode node_) {
	        super(name, owner_);
	        owner = owner_;
	        node = node_;
	    }

	    public DeleteAllAction(String name, Icon icon, Component parent_, ProductNode node_) {
	        super(name, icon, parent_);
	        owner = parent_;
	        node = node_;
	    }

	    @Override
	    public void actionPerformed(ActionEvent evt) {
            deleteNode(node, true, true);
	    }
}
		
	/**
	 * Runs the registration wizard for every unregistered serial, like the Register menu item.
	 */
	class RegisterAllAction extends InfoAction {
		private Component owner;
		private ProductNode node;
		
		
	    public RegisterAllAction(String name, Component owner_, ProductNode node_) {
	        super(name, owner_);
	        owner = owner_;
	        node = node_;
	    }

	    public RegisterAllAction(String name, Icon icon, Component parent_, ProductNode node_) {
	        super(name, icon, parent_);
	        owner = parent_;
	        node = node_;
	    }

	    @Override
	    public void actionPerformed(ActionEvent evt) {
	    	registerSerials(null);
	    }
}
	/**
	 * Removes this serial node's serial from the manager and rebuilds the tree; nodes of other
	 * kinds, or without a label, are left alone.
	 */
	class DeleteSerialAction extends InfoAction {
		private Component owner;
		private ProductNode node;
		
		
	    public DeleteSerialAction(String name, Component owner_, ProductNode node_) {
	        super(name, owner_);
	        owner = owner_;
	        node = node_;
	    }

	    public DeleteSerialAction(String name, Icon icon, Component parent_, ProductNode node_) {
	        super(name, icon, parent_);
	        owner = parent_;
	        node = node_;
	    }

	    @Override
	    public void actionPerformed(ActionEvent evt) {
	    	boolean refresh_ = false;
	    	if (node != null && node.getLabel()!=null && node.getKind()==ProductNode.SERIAL_NODE) {
	    		manager.removeSerial(node.getLabel(), true);
	    		refresh_ = true;
	    	}
	    	if (refresh_) {
		        dirty=true;
		        refreshTree();
		        updateMenuState();
			}
	    }
}

	/**
	 * Looks up the key stored for this serial among the unregistered serials by exact string
	 * match; without a match the key stays empty. The wizard then runs for a single new Serial
	 * built from that pair.
	 */
	class RegisterSerialAction extends InfoAction {
		private Component owner;
		private ProductNode node;
		
		
	    public RegisterSerialAction(String name, Component owner_, ProductNode node_) {
	        super(name, owner_);
	        owner = owner_;
	        node = node_;
	    }

	    public RegisterSerialAction(String name, Icon icon, Component parent_, ProductNode node_) {
	        super(name, icon, parent_);
	        owner = parent_;
	        node = node_;
	    }

	    @Override
	    public void actionPerformed(ActionEvent evt) {
	    	String key_="";
	    	String serial_ = node.getLabel();
		    SerialNumber[] serialNumbers = manager.getUnregisteredSerialSet();
		    for (int i = 0; i < serialNumbers.length; i++) {
		        SerialNumber found = serialNumbers[i];
		        if (found.getSerial().equals(serial_))
		        {
		            key_ = found.getValue();
		        }
		    }
		    SerialNumber serialNumber_ = new Serial(serial_, key_);
	    	registerSerials(new SerialNumber[] {serialNumber_});
	    }
}
	
	/**
	 * The label, Enable or Disable, comes from the node's first product when the action is
	 * created, so it reflects the state at the time the popup opens.
	 */
	class ToggleEnableAction extends InfoAction {
		private ProductNode node;

		public ToggleEnableAction(Component owner_, ProductNode node_) {
			super(owner_);
			super.setLabel(node_.getToggleLabel());
			node = node_;
		}
		
	    public ToggleEnableAction(Icon icon, Component parent_, ProductNode node_) {
	        super(icon, parent_);
	        super.setLabel(node_.getToggleLabel());
	        node = node_;
	    }

	    @Override
	    public void actionPerformed(ActionEvent evt) {
	    	if (node != null)
	    		node.toggleEnabled();
            
	    	// setProductEnabled sets dirty whenever a product is toggled, so a rebuild follows any
	    	// toggle; it also runs when earlier edits had already left dirty set.
	    	if (dirty) {
	    		reselectNodes();
	    	}
	    }
}

	/**
	 * Base for the editor's popup actions. The named constructors set NAME and a tooltip of the
	 * form "<name> the product information"; the icon-only ones leave the name to setLabel. The
	 * default actionPerformed only reports the click, and every subclass here overrides it.
	 */
	class InfoAction
        extends AbstractAction {

        private Component owner;

        public InfoAction(String name, Component owner_) {
            putValue(Action.NAME, name);
            putValue(Action.SHORT_DESCRIPTION, name + " the product information");
            owner = owner_;
        }

        public InfoAction(Component owner_) {
        	owner = owner_;
        }

        /**
         * Delegates to the named constructor, then adds the icon.
         */
        public InfoAction(String name, Icon icon, Component parent_) {
            this(name, parent_);
            putValue(Action.SMALL_ICON, icon);
        }

        public InfoAction(Icon icon, Component parent_) {
        	owner = parent_;
            putValue(Action.SMALL_ICON, icon);
        }

        @Override
        public void actionPerformed(ActionEvent evt) {
            JOptionPane.showMessageDialog(owner, getValue(Action.NAME) + " action clicked ");
        }
		
		public void setLabel(String name_) {
            putValue(Action.NAME, name_);
            putValue(Action.SHORT_DESCRIPTION, name_ + " the product information");
		}

    }
    
    /**
     * Tree node for one group, product or serial. kind selects rendering, popup items, menu
     * enablement and help text. state stays -1 until updateState recognizes a borrowable network
     * license; it is then ACTIVE while borrowing time is left and INACTIVE otherwise.
     */
    private class ProductNode extends DefaultMutableTreeNode {
		private String label;
		private int kind;
		/**
		 * The product constructor sets expired and disabled once, and they drive the red
		 * colouring; hasDisabledProduct can also set disabled.
		 */
		boolean expired = false;
		boolean disabled = false;
		boolean hasFlexlmInfo = false;
		private Product product = null;
		private SerialNumber serialNumber = null;
		private int state = -1;
        // kinds 
		final static int ROOT = 0;
		final static int UNLICENSED_GROUP = 1;
		final static int UNREGISTERED_GROUP = 2;
		final static int PRODUCT_GROUP = 3;
		final static int NETWORK_LICENSE = 4;
		final static int NETWORK_SUITE = 5;
		final static int SERIAL_GROUP = 10;
		final static int SERIAL_NODE = 11;
		final static int PRODUCT_ACTIVE = 12;
		final static int PRODUCT_INACTIVE = 13;
		final static int PRODUCT_OTHER = 14;
		final static int FLEXLM_GROUP = 15;
        // license states
		final static int INACTIVE = 0;
		final static int ACTIVE = 1;

		/**
		 * Group built from an array: the node holds no product or serial itself and gets one
		 * product child per entry, in array order.
		 */
		ProductNode(Product[] products, int kind_, String label) {
			this(kind_, label);

			product = null;
			serialNumber = null;
			for (int i = 0; i < products.length; i++) {
				add(new ProductNode(products[i]));
			}
		}

        /**
         * Group built from a list, used for network groups; non-Product entries are skipped. For
         * each product it updates the group's state and its hasFlexlmInfo flag before adding the
         * child. While the state is ACTIVE it appends the remaining offline hours to the label:
         * 9,000,000 ms formats as 2.5 and gives " (2.5 hours left)", and 3,600,000 ms gives " (1
         * hour left)".
         */
        ProductNode(List pList, int kind_, String label) {
            this(kind_, label);
            product = null;
            serialNumber = null;
            Iterator lister = pList.iterator();
            while (lister.hasNext()) {
            	Object obj = null;
            	
            	obj = lister.next();
            	if (!(obj instanceof Product))
            		continue;
            	
                updateState((Product)obj);
        		if (((Product)obj).isFlexlmInfo()) {
        			hasFlexlmInfo = true;
        		}
                
                // append the remaining offline hours to the label of a checked out license
                if (this.state == ACTIVE) {
                    StringBuffer daysBuf = new StringBuffer();
                    String hoursLeft = formatHoursLeft(obj);
                            daysBuf.append(" (");
                            daysBuf.append(hoursLeft);
                    String label_ = " hours";
                    try {
	                    float hours_ = Float.parseFloat(hoursLeft);
	                    // A value of one hour or less reads "hour", so 0.5 gives "(0.5 hour
	                    // left)".
	                    label_ = (hours_ > 1) ? " hours" : " hour";
                    }
                    catch (NumberFormatException nfe) {
					}
                    daysBuf.append(label_+" left");
                    daysBuf.append(")");
                    try
                    {
	                    float hours_ = Float.parseFloat(hoursLeft);
	                    // A figure of 0 adds no suffix; this covers times under about three
	                    // minutes, which round to "0".
	                    if (hours_ > 0)
	                    	this.label+=daysBuf.toString();
                    }
                    catch (NumberFormatException nfe) {
					}
        		}
                
                add(new ProductNode((Product)obj));

            }
        }

		/**
		 * Group of serial leaves, one per serial number, each labelled with its serial string.
		 */
		ProductNode(SerialNumber[] serialNumbers_, int kind_, String label) {
			this(kind_, label);

			product = null;
			serialNumber = null;
			for (int i = 0; i < serialNumbers_.length; i++) {
				add(new ProductNode(serialNumbers_[i]));
			}
		}

        /**
         * Leaf for one product, labelled "idLabel skuLabel". It is PRODUCT_ACTIVE unless the
         * product is temporary, has no days left or has an "xprd" custom attribute, in which case
         * it is PRODUCT_INACTIVE. A disabled product gets " (Disabled)", which takes precedence
         * over " (Expired)"; network term products are not marked expired.
         */
        ProductNode(Product product_) {
            this((!product_.isTemporary() 
                  && product_.getDaysLeft()>0 
				  && product_.getCustomAttributeValue("xprd")==null ? PRODUCT_ACTIVE : PRODUCT_INACTIVE ),
                        product_.getProductIdLabel() + " " + product_.getSkuLabel());

            
			serialNumber = null;
            product = product_;

            if (!product.isEnabled()) {
            	disabled = true;
            	label+=" (Disabled)";
            }
            else if (product.getTermTypeId() != 7 && product.getDaysLeft() <= 0) {
            	expired = true;
            	label+=" (Expired)";
            }
        }
        
        ProductNode(SerialNumber serialNumber_) {
            this(SERIAL_NODE, serialNumber_.getSerial());
            product = null;
			serialNumber = serialNumber_;
        }

		/**
		 * Common constructor. The user object keeps the label as given here, while suffixes added
		 * later change only the label field that the renderer displays.
		 */
		ProductNode(int kind_, String label) {
			super();
			setKind(kind_);
			setLabel(label);
			setUserObject(label);
		}
		
		void setLabel(String label_) {
			label = label_;
		}
		
		public String getLabel() {
			return label;
		}
		
		private void setKind(int kind_) {
			kind = kind_;
		}
		
		public int getKind() {
			return kind;
		}
		
		public Product getProduct() {
			return product;
		}
		
		public SerialNumber getSerialNumber() {
			return serialNumber;
		}

        public boolean hasFlexlmInfo() {
            return hasFlexlmInfo;
        }

        /**
         * Scans the children for the first disabled product and sets disabled when one is found;
         * the flag is not cleared here. The return value is the negation of disabled, so it is
         * false once a disabled child has been seen and true otherwise.
         */
        public boolean hasDisabledProduct() {

            if (getChildCount() > 0) {
                Product prod = null;
                Enumeration children = children();
                while (children.hasMoreElements()) {
                    prod = ((ProductNode)children.nextElement()).getProduct();
                    if (prod != null && !prod.isEnabled()) {
                        disabled = !prod.isEnabled();
                        break;
                    }
                }
            }
            return !disabled;
        }

        /**
         * Enables Delete and the Concurrent submenu for the selected kind. Plain products,
         * serials, unlicensed and unregistered groups allow neither. Product, suite and
         * FLEXLM_GROUP groups allow Delete unless a child reported isFlexlmInfo(). A network
         * license also opens the submenu, with check-in and refresh for ACTIVE, check-out for
         * INACTIVE, and the submenu off while the state is unset.
         */
        private void updateButtons() {
        	switch (kind)
        	{
        		case ProductNode.UNLICENSED_GROUP:
				case ProductNode.UNREGISTERED_GROUP:
                case ProductNode.SERIAL_NODE:
                case ProductNode.PRODUCT_ACTIVE:
                case ProductNode.PRODUCT_INACTIVE:
					deleteItem.setEnabled(false);
					concurrentMenu.setEnabled(false);
					break;
				case ProductNode.PRODUCT_GROUP:
				case ProductNode.NETWORK_SUITE:
	        	case ProductNode.FLEXLM_GROUP:
					deleteItem.setEnabled(!hasFlexlmInfo());
					concurrentMenu.setEnabled(false);
					break;
	        	case ProductNode.NETWORK_LICENSE:
	        		deleteItem.setEnabled(!hasFlexlmInfo());
	        		concurrentMenu.setEnabled(!hasFlexlmInfo());
	        		if(getState()==ProductNode.ACTIVE) {
	        			checkInItem.setEnabled(true);
                        refreshItem.setEnabled(true);
	        			checkOutItem.setEnabled(false);
	        		}
	        		else if(getState()==ProductNode.INACTIVE) {
                        checkInItem.setEnabled(false);
                        refreshItem.setEnabled(false);
	        			checkOutItem.setEnabled(true);
	        		}
	        		else
	        			concurrentMenu.setEnabled(false);
        			break;
        		default:
        			break;
        	}
		
        }

		/**
		 * Builds a context menu for the node only when bit 1 of userFlags is set. The items depend
		 * on kind: enable toggles for inactive products and, with flags 7, for product groups;
		 * register and delete for serials; check-in and refresh, or check-out, for network
		 * licenses by state; register-all and delete-all for the unregistered group. Any exception
		 * while building is swallowed, and an empty menu is not shown.
		 */
		private void showPopup(MouseEvent e) {
        	if (!hasFlag(userFlags, 1))
        		return;
			JPopupMenu popup = new JPopupMenu(); 
			Action action = null;
			try {
				switch (kind)
				{
				
					case ProductNode.PRODUCT_INACTIVE:
						// The toggle is withheld for products where isFlexlmInfo() or
						// isBeliseInfo() is true.
						if ( (!getProduct().isFlexlmInfo()) && (!getProduct().isBeliseInfo()))
							addCheckInItem(popup, this);
						break;

                    case ProductNode.PRODUCT_GROUP:
                    case ProductNode.FLEXLM_GROUP:
                        if (hasFlag(userFlags, 7))                        	
	                        addCheckInItem(popup, this);
                        break;

                    case ProductNode.SERIAL_NODE:
        				popup.add(new JMenuItem(new RegisterSerialAction("Register", tree, this)));
        				popup.add(new JMenuItem(new DeleteSerialAction("Delete", tree, this)));
						break;

                    case ProductNode.NETWORK_LICENSE:
                        if (getState() == ACTIVE) {
                            popup.add(new JMenuItem(new CheckInAction("Check In License", tree, this)));
                            popup.add(new JMenuItem(new RefreshTimeAction("Refresh Time Left", tree, this)));
                        }
                        else if (getState() == INACTIVE) {
                            popup.add(new JMenuItem(new CheckOutAction("Check Out License", tree, this)));
                        }
						break;

                    case ProductNode.UNREGISTERED_GROUP:
        				popup.add(new JMenuItem(new RegisterAllAction("Register All", tree, this)));
        				popup.add(new JMenuItem(new DeleteAllAction("Delete All", tree, this)));
						break;

                    default:
                    break;
						
				}

				if (popup.getComponentCount()>0) {
					popup.show(e.getComponent(), e.getX(), e.getY());
				}
			}
			catch (Throwable ex) {
				
			}

        }
        
        /**
         * Adds a menu item that runs ToggleEnableAction for the given node.
         */
        private void addCheckInItem(JPopupMenu popup_, ProductNode node) {
        	Action action = null;
        	action = new ToggleEnableAction(tree, node);
			popup_.add(new JMenuItem(action));
        }

        public int getState() {
            return state;
        }

        /**
         * Recognizes only license type 0 with isBeliseInfo() and a license: positive borrowing
         * time left gives ACTIVE, otherwise INACTIVE. Any other product leaves the state as it
         * was, which is -1 on a fresh node.
         */
        public void updateState(Product p) {
            if (p!=null && p.getLicense()!=null) {
                NetworkedLicense currLicense = p.getLicense();
                if(p.getLicenseType()==0
                	   && p.isBeliseInfo()
				       && currLicense.getBorrowingLeft()<=0) {
                    setState(ProductNode.INACTIVE);
                    return;
                }
                if(p.getLicenseType()==0
                	   && p.isBeliseInfo()
                	   && currLicense.getBorrowingLeft()>0) { // checked out
                	setState(ProductNode.ACTIVE);
                	return;
                }
                
            }
            setState(getState()); // state stays unchanged
        }

        private void setState(int state_) {
            state = state_;
        }
        
        /**
         * Returns the license of getBorrowingProduct, or null when there is no such product.
         */
        public NetworkedLicense getBorrowingLicense() {
	        Product p = getBorrowingProduct();
			if(p==null) return null;
        	return p.getLicense();
        }
        
        // returns the cached borrowed product, else the first child holding a borrowed or FLEXlm license
        public Product getBorrowingProduct() {
            // Because borrowedProduct belongs to the editor, once set it is returned for every
            // node, not just the one whose children supplied it.
            if (borrowedProduct != null)
                return borrowedProduct;
	        Product prod = null;
	        Enumeration children = children();
	        while (children.hasMoreElements()) {
	        	prod = null;
	        	Object obj = children.nextElement();
	            if (obj instanceof ProductNode) {
	                prod = ((ProductNode)obj).getProduct();
	            }
	            else {
	            	continue;
	            }
                if (prod!=null) {
                    if (prod.getLicense()!=null && ((OrderedProductInfo)prod).getBorrower()!=null
                      || prod.isFlexlmInfo()) {
                        borrowedProduct=prod;
                		return prod;
                    }
                }
        	}
        	return null;	
		}
		
		/**
		 * Converts the product's remaining borrow time to hours and formats it for the current
		 * locale with at most one fraction digit, so 5,400,000 ms gives 1.5. No license, or zero
		 * or negative time, gives "0". So does a positive time that rounds away, such as 100,000
		 * ms, about 0.03 hours.
		 */
		public String formatHoursLeft(Object obj) {
            Product prod=(Product)obj;
			NetworkedLicense license=null;
			license = prod.getLicense();
			
			float hoursLeft = (license!=null) ? (float)license.getBorrowingLeft()/(float)MILLIS_PER_HOUR : 0;
			String hoursLeftStr = ("0");
			if (hoursLeft > 0) {
			        // locale dependent format with at most one decimal place
			        NumberFormat nf = NumberFormat.getInstance();
			        nf.setMaximumFractionDigits(1);
			        hoursLeftStr = nf.format(hoursLeft);
			}
			return hoursLeftStr;
		}

        /**
         * Every enable change goes through here so that the edit is flagged for saving.
         */
        private void setProductEnabled(Product prod, boolean enable) {
            prod.setEnabled(enable);
            dirty = true;
        }
        /**
         * On a group, each child product is flipped separately, so a mix of enabled and disabled
         * children stays mixed with every state inverted. A leaf flips its own product, and a node
         * with neither changes nothing.
         */
        public void toggleEnabled() {
        	if (this.getChildCount()>0) {
				Product prod = null;
				Enumeration children = children();
				while (children.hasMoreElements()) {
					prod = null;
						
					ProductNode childNode = (ProductNode)children.nextElement();
					if (childNode !=null)
						prod = childNode.getProduct();
					else
						continue;

					if (prod!=null) { 
						setProductEnabled(prod, !prod.isEnabled());
					}
				}
        	}
        	else if(this.getProduct()!=null) {
				Product prod = this.getProduct();
           		setProductEnabled(prod, !prod.isEnabled());	        		
        	}
        }
        
        private String toggleLabelFor(Product prod) {
        	return ((prod.isEnabled()) ? "Disable" : "Enable");
        }
       
        /**
         * The first child that holds a product decides the label: Disable when it is enabled,
         * Enable otherwise. A leaf uses its own product, and a node with no product at all yields
         * null.
         */
        public String getToggleLabel() {
        	if (this.getChildCount()>0) {
				Product prod = null;
				Enumeration children = children();
				while (children.hasMoreElements()) {
					prod = null;
						
					ProductNode childNode = (ProductNode)children.nextElement();
					if (childNode !=null)
						prod = childNode.getProduct();
					else
						continue;

					if (prod!=null) { 
						return toggleLabelFor(prod);
					}
				}
        	}
        	else if(this.getProduct()!=null) {
	    		return toggleLabelFor(this.getProduct());
        	}
        	return null;
        }
        
    }

	/**
	 * Lists temporary products as checkboxes labelled "idLabel skuLabel". The label is also the
	 * key into productsByName, so two products with the same label map to the later one, and both
	 * checkboxes return it. The scroll pane is 20 pixels plus 20 per checkbox, capped at 200:
	 * three keys give 80, and ten or more give 200.
	 */
	private static class TempKeyPanel extends JPanel implements ValidatingPanel {
		private SanctLicenseManager sanctManager;
		private TreeMap productsByName;
		JCheckBox[] checkBoxes;

		public Vector getSelectedKeys()
		{
			Vector v = new Vector();
			for (int i=0;i<checkBoxes.length;i++)
			{
				if (checkBoxes[i].isSelected())
				{
					Product p = (Product)productsByName.get(checkBoxes[i].getText());
					v.addElement(p);            
				}
			}
			return v;
		}
		
		public TempKeyPanel(SanctLicenseManager manager) {
			this.sanctManager = manager;
		JPanel all = new JPanel(new GridBagLayout());
			JScrollPane aspane = new JScrollPane(all);
			setLayout(new BorderLayout());
			Product[] tempProducts = manager.getTempProductInfoSet();
			checkBoxes = new JCheckBox[tempProducts.length];
			productsByName = new TreeMap();
			for (int i=0;i<checkBoxes.length;i++)
			{
				String name_ = tempProducts[i].getProductIdLabel() + " " + tempProducts[i].getSkuLabel();
				productsByName.put(name_, tempProducts[i]);
				checkBoxes[i] = new JCheckBox(name_, false);
                all.add(checkBoxes[i], new GridBagConstraints(0, i, 1, 1, 0.0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 2, 2, 2), 0, 0));
			}
			aspane.setPreferredSize(new Dimension(240, Math.min(20+20*checkBoxes.length, 200)));
			add(aspane, BorderLayout.CENTER);
		}
		
		@Override
		public boolean validateInput()
		{
			return true;  
		}
	
	}
	
	/**
	 * Offers enable checkboxes keyed by name in a TreeMap, so they appear sorted. With all of
	 * flags 1, 2 and 4 set, each registered non-network serial adds one entry mapping its suite
	 * name to its whole product array. Temporary products are added afterwards and replace any
	 * serial entry with the same name. A checkbox starts checked when its product, or the first
	 * product of its array, is enabled.
	 */
	private static class EnableKeysPanel extends JPanel implements ValidatingPanel {
		private SanctLicenseManager sanctManager;
		private TreeMap productsByName;
		JCheckBox[] checkBoxes;

		
		public EnableKeysPanel(SanctLicenseManager manager, int flags) {
			sanctManager = manager;
			setLayout(new BorderLayout());
			productsByName = new TreeMap();
            if (hasFlag(flags, 7)) {
				loadSerialProducts();
            }
            loadTempProducts();

            JPanel panel = buildPanel();
			
			JScrollPane aspane = new JScrollPane(panel);
			aspane.setPreferredSize(new Dimension(240, Math.min(20+20*checkBoxes.length, 200)));
			add(aspane, BorderLayout.CENTER);
		}

		/**
		 * Writes each checkbox back: a single product takes the checkbox state, and every product
		 * of an array is set to it.
		 */
		public void applyEnabled()
		{
			for (int i=0;i<checkBoxes.length;i++)
			{
				Object obj = productsByName.get(checkBoxes[i].getText());
				if (obj instanceof Product) {
					Product p = (Product)obj;
					if (p!=null)
						p.setEnabled(checkBoxes[i].isSelected());            
				}
				else if (obj instanceof Product[]) {
					Product[] products = (Product[])(Product[])obj;
					for (int j=0;j<products.length;j++) {
						products[j].setEnabled(checkBoxes[i].isSelected());            
					}
				}
			}
		}
		
		/**
		 * Checkbox index i follows the TreeMap's sorted key order; applyEnabled finds each entry
		 * again by looking up the checkbox text.
		 */
		private JPanel buildPanel() {
			JPanel all = new JPanel(new GridBagLayout());
			checkBoxes = new JCheckBox[productsByName.size()];
			int i = 0;
			Iterator iter = productsByName.keySet().iterator();
			while(iter.hasNext()) {
				Object key = iter.next();
				Object obj = productsByName.get(key);
				Product p = null;
				if (obj instanceof Product) {
					p = (Product)obj;
					checkBoxes[i] = new JCheckBox(key.toString(), p.isEnabled());
				}
				else if (obj instanceof Product[]) {
					Product[] products = (Product[])(Product[])obj;
					boolean enabled = false;
					if (products.length >0)
						enabled = products[0].isEnabled();
					checkBoxes[i] = new JCheckBox(key.toString(), enabled);
				}
                all.add(checkBoxes[i], new GridBagConstraints(0, i, 1, 1, 0.0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 2, 2, 2), 0, 0));
				i++;
			}
			return all;
		}
		
		/**
		 * Names each serial the same way refreshTree does: the package property first, otherwise
		 * describeProducts. Serials of the network term type are skipped.
		 */
		private void loadSerialProducts() {
			SerialNumber[] serialNumbers = sanctManager.getRegisteredSerialSet();
			for (int i=0;i<serialNumbers.length;i++)
			{
				Product[] products_ = sanctManager.getProductInfoSet(serialNumbers[i].getSerial());
				if (products_ != null && products_.length > 0 && products_[0].getTermTypeId() == 7)
				{
					continue;
				}
				String serial_ = (serialNumbers[i] == null) ? "" : serialNumbers[i].getSerial();
				Properties packageInfo = sanctManager.getPackageProperties();
				String suiteName_ = "";
			    if (packageInfo != null && packageInfo.get(serial_) != null && !"".equals(packageInfo.get(serial_)))
			    {
			        suiteName_ = packageInfo.getProperty(serial_);
			    }
			    else {
			        suiteName_ = InfoEditor.describeProducts(products_);
				}
		        productsByName.put(suiteName_, products_);
			}                        	
		}

		private void loadTempProducts() {
			Product[] tempProducts = sanctManager.getTempProductInfoSet();
			for (int i=0;i<tempProducts.length;i++)
			{
				String name_ = tempProducts[i].getProductIdLabel() + " " + tempProducts[i].getSkuLabel();
				productsByName.put(name_, tempProducts[i]);
			}
		}

		
		@Override
		public boolean validateInput()
		{
			return true;  
		}
	
	}
	
	/**
	 * Lists only unregistered serials, one checkbox each, labelled with the serial string that
	 * getSelectedSerials returns for removal.
	 */
	private static class RemoveSerialPanel extends JPanel implements ValidatingPanel {
		private SanctLicenseManager sanctManager;
		JCheckBox[] checkBoxes;

		public Vector getSelectedSerials()
		{
			Vector v = new Vector();
			for (int i=0;i<checkBoxes.length;i++)
			{
				if (checkBoxes[i].isSelected())
				{
					v.addElement(checkBoxes[i].getText());            
				}
			}
			return v;
		}
		
		public RemoveSerialPanel(SanctLicenseManager manager) {
			sanctManager = manager;
			JPanel all = new JPanel(new GridBagLayout());
			JScrollPane aspane = new JScrollPane(all);
			setLayout(new BorderLayout());
			List unregisteredSerials = unregisteredSerials(manager, manager.getSerialSet());
			checkBoxes = new JCheckBox[unregisteredSerials.size()];
			for (int i=0;i<checkBoxes.length;i++)
			{
				if (unregisteredSerials.get(i) instanceof SerialNumber)
				{
					SerialNumber sn = (SerialNumber)unregisteredSerials.get(i);
					checkBoxes[i] = new JCheckBox(sn.getSerial(), false);
	                all.add(checkBoxes[i], new GridBagConstraints(0, i, 1, 1, 0.0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 2, 2, 2), 0, 0));
				}
			}
			aspane.setPreferredSize(new Dimension(240, Math.min(20+20*checkBoxes.length, 200)));
			add(aspane, BorderLayout.CENTER);
		}
		
		@Override
		public boolean validateInput()
		{
			return true;  
		}
	
	}
	
    /**
     * Collects a serial and a key in masked text fields. validateInput rejects a serial the
     * manager already holds, by exact string match, then hands the pair to putSerial. A null
     * result is reported as invalid and keeps the dialog open; a non-null one is kept for
     * getNewSerial.
     */
    private static class AddSerialPanel extends JPanel implements ValidatingPanel {
		private SanctLicenseManager sanctManager;
        private JLabel serialLabel = new JLabel("Serial number:");
        private JLabel keyLabel = new JLabel("Key:");
        private JTextField serialField = new JTextField(23);
        private JTextField keyField = new JTextField(7);
        private MaskedDocumentListener serialInput = new MaskedDocumentListener(serialField, "xxxx-xxxxxx-xxxxxx-xxxx");
        private MaskedDocumentListener keyInput = new MaskedDocumentListener(keyField, "xxx-xxx");
		private final String invalidEntryTitle = "Error - Invalid Entry";
		
	    private SerialNumber newSerial;
	    
        public SerialNumber getNewSerial()
        {
        	return newSerial;
        }
        
		public AddSerialPanel(SanctLicenseManager manager) {
			this.sanctManager = manager;

			setLayout(new GridBagLayout());
			add(serialLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(4, 4, 4, 4), 0, 0));
			add(serialField, new GridBagConstraints(1, 0, 1, 1, 1.0, 0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(4, 4, 4, 4), 0, 0));
			add(keyLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(4, 4, 4, 4), 0, 0));
			add(keyField, new GridBagConstraints(1, 1, 1, 1, 1.0, 0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(4, 4, 4, 4), 0, 0));
		}
		
		@Override
		public boolean validateInput()
		{
		    if (serialExists(serialField.getText()))
		    {
				JOptionPane.showMessageDialog(this, "Serial Number already exists in license. Please select another to add", invalidEntryTitle, JOptionPane.ERROR_MESSAGE);
		        return false; 
		    }
			newSerial = sanctManager.putSerial(serialField.getText(), keyField.getText());
			if (newSerial==null)
			{
				JOptionPane.showMessageDialog(this, "Invalid serial number or key", invalidEntryTitle, JOptionPane.ERROR_MESSAGE);
			    return false; 
			}
			return true;
		}
        /**
         * Compares against every serial the manager holds, registered or not.
         */
        private boolean serialExists(String serial) {
        	boolean exists = false;
        	SerialNumber[] serialNumbers = sanctManager.getSerialSet();
			for (int i=0;i<serialNumbers.length;i++)
			{
				if (serialNumbers[i].getSerial().equals(serial))
				{
					exists = true;
					break;
				}
			}
			
			return exists;

        }
	}

    /**
     * Non-static so it can read the editor's manager for the node-lock mode and host name. It
     * pre-fills the name and duration from the product's license, and its validateInput performs
     * the borrow. checkoutLicense reads the result through getBorrowedLicense.
     */
    private class CheckoutPanel extends JPanel implements ValidatingPanel {
        private Product product;
        private NetworkedLicense license;
		private JLabel hostLabel = new JLabel();
        private JLabel durationLabel = new JLabel("License duration (hours):");
        private JTextField hostField = new JTextField(10);
        private JTextField durationField = new JTextField(10);
		
		public CheckoutPanel(Product p) {
			super();
			product = p;
			
			setLayout(new GridBagLayout());
			add(hostLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(4, 4, 4, 4), 0, 0));
			add(hostField, new GridBagConstraints(1, 0, 1, 1, 1.0, 0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(4, 4, 4, 4), 0, 0));
			add(durationLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(4, 4, 4, 4), 0, 0));
			add(durationField, new GridBagConstraints(1, 1, 1, 1, 1.0, 0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(4, 4, 4, 4), 0, 0));
			loadDuration();
		}

        /**
         * The suggested duration is the license's borrowing limit in whole hours, truncated:
         * 7,200,000 ms gives "2" and 5,400,000 ms gives "1". A limit under one hour falls back to
         * "1".
         */
        private void loadDuration() {
            if (product!=null && product.getLicense()!=null) {
                license = product.getLicense();
                loadUserFields();
                long tempBorrowingLimit = license.getBorrowingLimit();
                long maxBorrowingHours = tempBorrowingLimit/MILLIS_PER_HOUR;
                String durationStr = "1";
                try {
                durationStr = (maxBorrowingHours>0) ? Long.toString(maxBorrowingHours, 10) : "1";
                }
                catch (NumberFormatException nfe) {
                }
                durationField.setText(durationStr);
            }
        }
        
		/**
		 * Node-locked installations ask for a node name, pre-filled with the manager's host name;
		 * otherwise the license's checkout user name is offered. Null values become empty strings.
		 */
		private void loadUserFields() {
            String hostName = "";
            String label = "";
            if (manager != null && manager.isNodeLocked())
            {
            	label = "Node/hub name:";
                hostName = manager.getHostName();
                if (hostName==null) hostName="";
            }
            else
            {
            	label = "User name:";
                hostName = license.getCoUserName();
                if (hostName==null) hostName="";
            }
            
            hostLabel.setText(label);
            hostField.setText(hostName);
		}
		
		/**
		 * A blank name, or a duration that is not a positive integer, keeps the dialog open with
		 * an error. Otherwise the hours are converted to milliseconds in long arithmetic, 24 hours
		 * giving 86,400,000, and borrowed. The return code is not checked here, because
		 * checkoutLicense inspects the license's error code and remaining time afterwards.
		 */
		@Override
		public boolean validateInput()
		{
		    if (hostField.getText()==null || "".equals(hostField.getText().trim())) {
		        return showError("Please enter a name in order to checkout a license.");
		    }
		    else {
		    	int hours = 0;
		    	try {
			    	hours = Integer.parseInt(durationField.getText());
		        	if(hours<=0)
		        		return showError("Hours to checkout must be greater than 0.");
			        borrow(hours*MILLIS_PER_HOUR, hostField.getText());
			        return true;
		    	}
		    	catch (NumberFormatException nfx) {
		    		return showError("Hours to checkout must be a valid integer.");
		    	}
		    }
		}
        
        private boolean showError(String msg) {
            JOptionPane.showMessageDialog(this, msg, InvalidEntryString, JOptionPane.ERROR_MESSAGE);
            return false;
        }
        
		/**
		 * Re-reads the license from the product before borrowing. Returns 10 when the product has
		 * no license, otherwise the license's own return code.
		 */
		public int borrow(long millis_, String client) {
			license = product.getLicense();
			if(license==null)
			    return 10;
			return license.borrow(millis_, client);
		}

        public NetworkedLicense getBorrowedLicense()
        {
        	return license;
        }

	}

    /**
     * Right-hand pane: a vertical split with the product detail pane above and a scrollable notes
     * pane below. A mouse listener records whether the last press or release on the notes pane was
     * a popup trigger, and where it happened. hyperlinkUpdate uses that record to choose between
     * following the link and offering a copy menu.
     */
    public class NotesPanel extends JPanel implements HyperlinkListener {
        private final static int DIVIDER_MARGIN = 200;
        private boolean popupTriggered = false;
        private int mouseX = 0;
        private int mouseY = 0;
        /**
         * Both panes refuse focus, so keyboard focus stays in the tree.
         */
        JTextPane detailPane = new JTextPane() {
        	@Override
        	public boolean isFocusable() {
        		return false;
        	}
        };
        private JTextPane notesPane = new JTextPane() {
        	@Override
        	public boolean isFocusable() {
        		return false;
        	}
        };
        JSplitPane splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, detailPane, new JScrollPane(notesPane));
        
        public NotesPanel() {
            setLayout(new GridLayout(1,1,0,1));
            splitPane.setOneTouchExpandable(true);
            // 475 - 200 puts the divider at 275 pixels. loadNotes moves it to 475 when there are
            // no notes, pushing the notes pane out of view.
            splitPane.setDividerLocation(windowHeight - DIVIDER_MARGIN);
            add(splitPane);    

            resetPanes();            	

            loadNotes();
        }

        /**
         * Called before each new selection is shown: resets both panes to read-only HTML and
         * clears the detail text, leaving the notes untouched.
         */
        public void resetPanes()
        {
            // The panes stay non-editable because JEditorPane fires hyperlink events for clicks
            // only when it is not editable.
            detailPane.setEditable(false);  
            notesPane.setEditable(false);
            detailPane.setContentType(CONTENT_TYPE);
            notesPane.setContentType(CONTENT_TYPE);
            detailPane.setText("");	
        }
        
        private void loadNotes() {
        	HelpText help_ = new SelectNodeHelp();
        	detailPane.setText(help_.getHelpText(false));
        	// Notes text comes from FileHelpText for the manager's root directory; null or empty
        	// text hides the notes pane.
        	String notesStr_ = new FileHelpText(manager.getRootDir()).getHelpText(false);
            if (notesStr_!=null && !"".equals(notesStr_))
            {
            	notesPane.setText(notesStr_);
            }
            else {
				this.splitPane.setDividerLocation(windowHeight);
            }

            MouseAdapter linkMouser = new MouseAdapter() {
                @Override
                public void mouseReleased(MouseEvent ev) {
                 popupTriggered = ev.isPopupTrigger();
                 mouseX = ev.getX();
                 mouseY = ev.getY();
                }
                
                @Override
                public void mousePressed(MouseEvent ev) {
                    popupTriggered = ev.isPopupTrigger();
                    mouseX = ev.getX();
                    mouseY = ev.getY();
                } 
            };

            // remember popup triggers and positions for the copy menu
            notesPane.addMouseListener(linkMouser);
            notesPane.addHyperlinkListener(this);
        }
        
        public JEditorPane getDetailPane() {
            return detailPane;
        }
        
        public JEditorPane getNotesPane() {
            return notesPane;
        }

        /**
         * Handles activation events only. The URL falls back to the raw description when the link
         * could not be resolved to a URL. A normal click passes it to BrowserLauncher.a and
         * ignores an IOException; after a popup-trigger click, a copy menu appears at the recorded
         * point instead.
         */
        @Override
        public void hyperlinkUpdate(HyperlinkEvent ev) {
    
            // Launch a browser when a user clicks on a hyperlink
            if(ev.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
                String url = ev.getURL() == null ? ev.getDescription() : ev.getURL().toExternalForm();
                
                if (!popupTriggered) {
                    try {
                        BrowserLauncher.a(url);
                    }
                    catch (IOException e) {
                    }
                    return;
                }
                
                showCopyMenu(url);
            }
        }
        
        /**
         * Offers a single Copy Shortcut item, which puts the URL on the clipboard through
         * CopyShortcutAction.
         */
        private void showCopyMenu(String url) {
            JPopupMenu popup = new JPopupMenu();
            popup.add(new JMenuItem(new InfoEditor.CopyShortcutAction("Copy Shortcut", notesPane, url)));
            if (popup.getComponentCount() > 0) {
                popup.show(notesPane, mouseX, mouseY);
            }
        }

    }

}

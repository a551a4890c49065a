package com.borland.sanctuary.lm.wizard;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.TextEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.Set;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import com.borland.sanctuary.lm.registration.wizard.ValidationException;
import com.borland.sanctuary.lm.registration.wizard.WizardDialog2;
import com.borland.sanctuary.lm.registration.wizard.WizardPage2;
import com.borland.sanctuary.lm.util.TextLengthLimiter;

/**
 * Additional contact information.
 */
public class ContactInfoPage extends WizardPage2 implements DocumentListener {

  static final String TITLE = "Additional Information";
  // Names of the list files for countries and states/provinces.
  static final String COUNTRY_LIST = "country";
  static final String US_KEY = "us";
  static final String CA_KEY = "ca";
  static final String US_CODE = "US";
  static final String CA_CODE = "CA";
  
  static final String PLEASE_SELECT = "-- Please Select --";
  
  // Whether the country and state lists could be loaded.
  // NOTE: if !countryListLoaded, the stateList cannot be loaded!
  boolean countryListLoaded = false;
  boolean stateListLoaded = false;

  // We depend on the state object.
  private SanctuaryState state;
  
  // Map the displayed names to their codes.
  private HashMap countryCodes = new HashMap();
  private HashMap stateCodes = new HashMap();

  // GUI elements.
  private GridBagLayout layout = new GridBagLayout();
  private JLabel jobTitleLabel = new JLabel();
  private JTextField jobTitleField = new JTextField();
  private JLabel phoneLabel = new JLabel();
  private JTextField phoneField = new JTextField();
  private JLabel faxLabel = new JLabel();
  private JTextField faxField = new JTextField();
  private JLabel streetLabel = new JLabel();
  private JTextField streetField = new JTextField();
  private JLabel cityLabel = new JLabel();
  private JTextField cityField = new JTextField();
  private JLabel stateLabel = new JLabel();
  private JComboBox stateCombo = new JComboBox();
  private JLabel zipLabel = new JLabel();
  private JTextField zipField = new JTextField(8);
  private JLabel regionLabel = new JLabel();
  private JTextField regionField = new JTextField();
  private JLabel countryLabel = new JLabel();
  private JComboBox countryCombo = new JComboBox();
  private JLabel requiredNote = new JLabel();
  
  // Limit the length of the text fields.
  private TextLengthLimiter jobTitleLimiter = new TextLengthLimiter(jobTitleField, 90);
  private TextLengthLimiter phoneLimiter = new TextLengthLimiter(phoneField, 60);
  private TextLengthLimiter faxLimiter = new TextLengthLimiter(faxField, 60);
  private TextLengthLimiter streetLimiter = new TextLengthLimiter(streetField, 600);
  private TextLengthLimiter cityLimiter = new TextLengthLimiter(cityField, 90);
  private TextLengthLimiter zipLimiter = new TextLengthLimiter(zipField, 60);
  private TextLengthLimiter regionLimiter = new TextLengthLimiter(regionField, 120);
  
  /**
   * Creates the wizard page.
   * @param state SanctuaryState object to keep data from other pages
   */
  public ContactInfoPage(SanctuaryState state) {
    this.state = state;
    try {
      buildLayout();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void buildLayout() throws Exception {
    // Set page title.
    setTitle(TITLE);
    setWideIcon(SanctuaryState.getSmallIcon());
    setLayout(layout);

    jobTitleLabel.setLabelFor(jobTitleField);
    jobTitleLabel.setText("Job title: ");
    phoneLabel.setLabelFor(phoneField);
    phoneLabel.setText("Telephone: ");
    faxLabel.setLabelFor(faxField);
    faxLabel.setText("Fax: ");
    streetLabel.setLabelFor(streetField);
    streetLabel.setText("Street address: ");
    cityLabel.setLabelFor(cityField);
    cityLabel.setText("City: ");
    stateLabel.setLabelFor(stateCombo);
    stateLabel.setText("*State/Province: ");
    zipLabel.setLabelFor(zipField);
    zipLabel.setText("*Zip/Postal code: ");
    regionLabel.setLabelFor(regionField);
    regionLabel.setText("Other region: ");
    countryLabel.setLabelFor(countryCombo);
    countryLabel.setText("*Country: ");
    requiredNote.setText("Required fields are marked with *");
    
    // Layout the components for the page.
    add(jobTitleLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
        , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 2, 2, 2), 0, 0));
    add(jobTitleField, new GridBagConstraints(1, 0, 3, 1, 1.0, 0.0
        , GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(2, 2, 2, 2), 0, 0));
    add(phoneLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
        , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 2, 2, 2), 0, 0));
    add(phoneField, new GridBagConstraints(1, 1, 3, 1, 1.0, 0.0
        , GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(2, 2, 2, 2), 0, 0));
    add(faxLabel, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0
        , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 2, 2, 2), 0, 0));
    add(faxField, new GridBagConstraints(1, 2, 3, 1, 1.0, 0.0
        , GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(2, 2, 2, 2), 0, 0));
    add(streetLabel, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0
        , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 2, 2, 2), 0, 0));
    add(streetField, new GridBagConstraints(1, 3, 3, 1, 1.0, 0.0
        , GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(2, 2, 2, 2), 0, 0));
    add(cityLabel, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0
        , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 2, 2, 2), 0, 0));
    add(cityField, new GridBagConstraints(1, 4, 3, 1, 1.0, 0.0
        , GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(2, 2, 2, 2), 0, 0));
    add(countryLabel, new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0
        , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 2, 2, 2), 0, 0));
    add(countryCombo, new GridBagConstraints(1, 5, 3, 1, 1.0, 0.0
        , GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(2, 2, 2, 2), 0, 0));
    add(stateLabel, new GridBagConstraints(0, 6, 1, 1, 0.0, 0.0
        , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 2, 2, 2), 0, 0));
    add(stateCombo, new GridBagConstraints(1, 6, 1, 1, 1.0, 0.0
        , GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(2, 2, 2, 2), 0, 0));
    add(zipLabel, new GridBagConstraints(2, 6, 1, 1, 0.0, 0.0
        , GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(2, 22, 2, 2), 0, 0));
    add(zipField, new GridBagConstraints(3, 6, 1, 1, 1.0, 0.0
        , GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(2, 2, 2, 2), 0, 0));
    add(regionLabel, new GridBagConstraints(0, 7, 1, 1, 0.0, 0.0
        , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 2, 2, 2), 0, 0));
    add(regionField, new GridBagConstraints(1, 7, 3, 1, 1.0, 0.0
        , GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(2, 2, 2, 2), 0, 0));
    add(requiredNote, new GridBagConstraints(1, 8, 4, 1, 0.0, 0.0
        , GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(4, 10, 0, 2), 0, 0));
    // Load the list of countries.
    loadCountryList();

    countryCombo.addFocusListener(new FocusListener() {
      @Override
      public void focusGained(FocusEvent event) {}
      @Override
      public void focusLost(FocusEvent event) {
        // Pause briefly when the focus leaves the combo box.
        try {
          // The InterruptedException is swallowed, so the thread's interrupt status is lost.
          Thread.sleep(2);
        } catch (Exception e) {}
      }
    });
    stateCombo.addFocusListener(new FocusListener() {
      @Override
      public void focusGained(FocusEvent event) {}
      @Override
      public void focusLost(FocusEvent event) {
        // Pause briefly when the focus leaves the combo box.
        try {
          Thread.sleep(2);
        } catch (Exception e) {}
      }
    });
    
    // onCountryChanged must run before updateNextEnabled, so the state list matches the new
    // country when the button is checked.
    countryCombo.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent event) {
        onCountryChanged();
        updateNextEnabled();
      }
    });
    stateCombo.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent event) {
        updateNextEnabled();
      }
    });
    
    zipField.getDocument().addDocumentListener(this);
  }
  
  @Override
  public void insertUpdate(DocumentEvent event) { updateNextEnabled(); }
  @Override
  public void removeUpdate(DocumentEvent event) { updateNextEnabled(); }
  @Override
  public void changedUpdate(DocumentEvent event) { updateNextEnabled(); }

  /**
   * Re-checks the enabled status of the Next button when the text changes.
   * @param event information about the occurred event
  */
  public void onTextChanged(TextEvent event) { updateNextEnabled(); }
  
  /**
   * When the user clicks Back, just re-check the enabled status of the Next button.
   */
  @Override
  public void onPrevious() throws ValidationException {
    updateNextEnabled();
  }

  /**
   * Refreshes the contents of this page.
   * Sets the page description text and some other configuration before the page
   * becomes visible. Restores the saved user info from the current registration attempt.
   * @param dialog WizardDialog2 which shows this page
   */
  @Override
  public void enterPage(WizardDialog2 dialog) {
    setInstructions("Please provide the following information if you are interested in technical updates "
        + "about this product, or news about products, services, and special offers "
        + "from Examplesoft, its representatives, partners or affiliates.");
    dialog.getDialogParent().setTitle(SanctuaryState.title);
    // Restore any previously saved values.
    String value = state.getUserInfo().getValue("jt");
    jobTitleField.setText(value != null ? value : "");
    value = state.getUserInfo().getValue("ph");
    phoneField.setText(value != null ? value : "");
    value = state.getUserInfo().getValue("fx");
    faxField.setText(value != null ? value : "");
    value = state.getUserInfo().getValue("ad");
    streetField.setText(value != null ? value : "");
    value = state.getUserInfo().getValue("ct");
    cityField.setText(value != null ? value : "");
    value = state.getUserInfo().getValue("zip");
    zipField.setText(value != null ? value : "");
    value = state.getUserInfo().getValue("rg");
    regionField.setText(value != null ? value : "");
    value = state.getUserInfo().getValue("ctr");
    // If the saved code is not in the country map, the combo falls back to PLEASE_SELECT. If no
    // list was loaded, the item is not in the combo and the selection is left unchanged.
    countryCombo.setSelectedItem(value != null ? findKeyByValue(countryCodes, value) : PLEASE_SELECT);
    dialog.getDialogParent().pack();
    // If "US" or "CA" is selected, load the corresponding list of states and provinces:
    onCountryChanged();
    // Select the saved state once the state list is loaded:
    value = state.getUserInfo().getValue("st");
    stateCombo.setSelectedItem(value != null ? findKeyByValue(stateCodes, value) : PLEASE_SELECT);
    updateNextEnabled();
  }
  
   /**
    Read data from the input fields into the state object for permanent storage.
    @return always true, saving of user info always successful
  */
  private boolean saveUserInfo() {
    state.getUserInfo().setValue("jt", jobTitleField.getText());
    state.getUserInfo().setValue("ph", phoneField.getText());
    state.getUserInfo().setValue("fx", faxField.getText());
    state.getUserInfo().setValue("ad", streetField.getText());
    state.getUserInfo().setValue("ct", cityField.getText());
    // For PLEASE_SELECT or an empty combo the map has no entry, so a null code is stored. The same
    // holds for the country on line 487.
    state.getUserInfo().setValue("st", (String) stateCodes.get(stateCombo.getSelectedItem()));
    state.getUserInfo().setValue("rg", regionField.getText());
    state.getUserInfo().setValue("zip", zipField.getText());
    state.getUserInfo().setValue("ctr", (String) countryCodes.get(countryCombo.getSelectedItem()));
    return true;
  }
  
  /**
   * Saves the entered data when the user clicks Next.
   */
  @Override
  public void leavePage() {
    saveUserInfo();
    updateNextEnabled();
  }

  /**
   * If the ZIP field changes or the country changes, this enables or disables the
   * Next button on the dialog that shows this page.
   */
  private void updateNextEnabled() {
    // For countries other than US and CA only a non-blank ZIP is needed. For example "  " trimmed
    // is empty, so Next stays disabled.
    boolean test = !zipField.getText().trim().equals("");
    String countryName;
    // The Next button is only updated when the country list has been loaded.
    if (countryListLoaded) {
      countryName = (String) countryCombo.getSelectedItem();
      // If the combo is empty, getSelectedItem returns null and this throws a
      // NullPointerException.
      if (countryName.equals(PLEASE_SELECT)) {
        test = false;
      }
      else {
        // Every combo entry except PLEASE_SELECT was put into this map by loadCountryList, so the
        // code is non-null while the list is loaded.
        String countryCode = (String) countryCodes.get(countryName);
        // US and CA require a state which is in the list of elements of the combo
        // box showing the states.
        if ((countryCode.equals(US_CODE)) || (countryCode.equals(CA_CODE))) {
          // With only PLEASE_SELECT in the list, the count is 1 but the selection check still
          // fails.
          test = stateCombo.getItemCount() > 0
              && !stateCombo.getSelectedItem().equals(PLEASE_SELECT)
              && !zipField.getText().trim().equals("");
        }
      }
      // dialog is inherited from WizardPage2 and is used here even though this method never
      // receives one.
      host.setNextEnabled(test);
    }
  }
  
  /**
   * Clean up to allow garbage collection.
   */
  public void dispose() {
    if (state != null) {
      state = null;
      removeAll();
    }
  }

  private void loadStateList(String name) {
    if (!countryListLoaded) {
      // Without the list of countries no state list is loaded.
      return;
    }
    File stateFile = state.getListFile(name);
    BufferedReader in = null;
    try {
      in = new BufferedReader(new FileReader(stateFile));
      // The flag is set as soon as the file opens, so a read error later in the file resets it in
      // the catch below.
      stateListLoaded = true;
      stateCombo.addItem(PLEASE_SELECT);
      // Each line has the form [name]'='[value].
      String line = null;
      int index = -1;
      while ((line = in.readLine()) != null) {
        // Only the first '=' splits a line, so "A=B=C" gives the name "A" and the code "B=C".
        index = line.indexOf('=');
        if (index != -1) {
          String stateName = line.substring(0, index);
          String stateCode = line.substring(index + 1);
          stateCombo.addItem(stateName);
          stateCodes.put(stateName, stateCode);
        }
        else {
          // This should not happen if the list is correctly formatted.
          stateCombo.addItem(line);
          // The key and value are the same.
          stateCodes.put(line, line);
        }
      } // end of 'while'.
    } catch (Exception e) {
      // Items added before the failure stay in the combo, ahead of "N/A". Unlike the country
      // loader, this does not clear the list first.
      stateCombo.addItem("N/A");
      stateCombo.setEnabled(false);
      stateListLoaded = false;
    } finally {
      // Always close the input stream.
      if (in != null) {
        try { in.close(); } catch (IOException e) { e.printStackTrace();  }
      }
    }
  } // end of 'loadStateList'.
  
  // Load list of countries into the country combo box.
  private void loadCountryList() {
    File stateFile = state.getListFile(COUNTRY_LIST);
    BufferedReader in = null;
    try {
      in = new BufferedReader(new FileReader(stateFile));
      // A read failure after this point clears the combo, but the flag stays true and the code map
      // keeps the entries already read.
      countryListLoaded = true;
      countryCombo.addItem(PLEASE_SELECT);
      // Each line has the form [name]'='[value].
      String line = null;
      int index = -1;
      while ((line = in.readLine()) != null) {
        index = line.indexOf('=');
        if (index != -1) {
          String countryName = line.substring(0, index);
          String countryCode = line.substring(index + 1);
          countryCombo.addItem(countryName);
          countryCodes.put(countryName, countryCode);
        }
        else {
          // This should not happen if the list is correctly formatted.
          countryCombo.addItem(line);
          // The countryCombo key and value are the same.
          countryCodes.put(line, line);
        }
      } // end of 'while'.
    } catch (Exception e) {
      // Problem reading the list of countries.
      countryCombo.removeAllItems();
      countryCombo.addItem("N/A");
      countryCombo.setEnabled(false);
    } finally {
      // Always close the input stream.
      if (in != null) {
        try { in.close(); } catch (IOException e) { e.printStackTrace();  }
      }
    }
  } // end of 'loadCountryList'.

  // Updates the state list and the region field for the selected country.
  private void onCountryChanged() {
    // When the country list failed, each call appends one more "N/A" to the state combo, because
    // the combo is never cleared on this path.
    if (!countryListLoaded) {
      stateCombo.addItem("N/A");
      stateCombo.setEnabled(false);
      stateListLoaded = false;
      return;
    }
    String countryName = (String) countryCombo.getSelectedItem();
    // Clearing the combo fires stateCombo's action listener with an empty list. The
    // updateNextEnabled call there guards with getItemCount.
    stateCombo.removeAllItems();
    String countryCode = (String) countryCodes.get(countryName);
    // This comparison comes first because PLEASE_SELECT has no code in the map, so countryCode is
    // null here.
    if (countryName.equals(PLEASE_SELECT)) {
      setLocationFieldsEnabled(false, false);
    }
    else {
      if (countryCode.equals(US_CODE)) {
        // Load selection of US states.
        setLocationFieldsEnabled(true, false);
        loadStateList(US_KEY);
      }
      else if (countryCode.equals(CA_CODE)) {
        // Load selection of Canadian provinces.
        setLocationFieldsEnabled(true, false);
        loadStateList(CA_KEY);
      }
      else {
        // Show input field for state/ prov/region instead.
        setLocationFieldsEnabled(false, true);
      }
    }
  } // end of 'onCountryChanged'.

  /**
   * The state parameter hides the field of the same name inside this method.
   */
  private void setLocationFieldsEnabled(boolean state, boolean region) {
    stateCombo.setEnabled(state);
    stateLabel.setEnabled(state);
    regionField.setEnabled(region);
    regionLabel.setEnabled(region);
    // Disabling the region field also erases its text, so the user's region is lost when switching
    // to a country that uses the state list.
    if (!region) {
      regionField.setText("");
    }
  }

  /**
   * Find key matching the value provided in the map provided.
   *
   * @param map hash map to search
   * @param value object to search mapped to key, should be String object
   * @return PLEASE_SELECT if no mapping found, mapped key if value found
  */
  private String findKeyByValue(HashMap map, String value) {
    if ((map == null) || (value == null)) {
      return PLEASE_SELECT;
    }
    // This is a linear search that returns the first key whose code matches. Duplicate codes
    // resolve by HashMap iteration order.
    for (String theKey : (Set<String>) map.keySet()) {
      // A null code in the map would throw here, but the loaders only ever store substrings.
      if (map.get(theKey).equals(value)) {
        // Here the wanted mapping was found.
        return theKey;
      } 
    } // end of 'for'.
    return PLEASE_SELECT;
  }

}

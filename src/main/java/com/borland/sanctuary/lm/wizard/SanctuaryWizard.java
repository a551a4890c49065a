/*
 * Drives a graphical registration wizard in which every page is built over one shared
 * SanctuaryState, so values one page records are read by later pages and by the routing here.
 * invokeWizard builds all the pages up front but adds only an initial set. next() picks the
 * following page by comparing the current page's identity, validating some pages first and adding
 * branch pages just before returning them. Routing depends on the registration method read from
 * the method pages or the state, and on the state's registered flag after an attempt, which
 * onFinish copies into result.
 */
package com.borland.sanctuary.lm.wizard;

import com.borland.sanctuary.c6.SanctLicenseManager;
import com.borland.sanctuary.c6.SerialNumber;
import com.borland.sanctuary.lm.registration.wizard.ValidationException;
import com.borland.sanctuary.lm.registration.wizard.WizardBase;
import com.borland.sanctuary.lm.registration.wizard.WizardDialog;
import com.borland.sanctuary.lm.registration.wizard.WizardDialog2;
import com.borland.sanctuary.lm.registration.wizard.WizardPage;

import javax.swing.UIManager;

public class SanctuaryWizard extends WizardBase {

public static final boolean TEST_MODE = false;

/**
 * Installs the named look and feel class, falling back to the platform's system look and feel when
 * the name is null or empty.
 */
public static void uiSetup(String plaf)
{
  String full_plaf = plaf;

  if (full_plaf == null || full_plaf.equals("")) {
    full_plaf = UIManager.getSystemLookAndFeelClassName();
  }

  try {
    UIManager.setLookAndFeel(full_plaf);
  }
  catch (Exception e) {
    // the current look and feel stays in place
  }
}

/**
 * Set only by onFinish from the state's registered flag, so it stays false until the wizard
 * finishes.
 */
public boolean result = false;

/**
 * When false, the serial-number method page and the serial page are added at start, ahead of the
 * options page; when true, next() adds them only after a step that leaves more product names to
 * handle.
 */
private boolean isNew = false;

private SanctuaryState state;

/**
 * next() replaces this with a fresh instance in several branches, so code must compare against the
 * field rather than keep an earlier reference.
 */
private RegistrationMethodPage2 importedSlips;

private SerialNumberPage serialPage;
private LicensePage progressPage;
private ImportPage importPage;
private RegisterLaterPage connectPage;
private RegistrationMethodPage optionsPage;
private UserInfoPage networkPage;
private AccountChoicePage proxyPage;
private AccountInfoPanel dialupPage;
private NewAccountPage infoPage;
private ContactInfoPage userPage;
private ContactPreferencesPage emailPage;
private ProxyPage bdnPage;
private SummaryPage profilePage;
private LicenseInfoPanel confirmPage;
private RegistrationProgressPage resultPage;
private PhoneRegistrationPage finalPage;
private EmailRegistrationPanel completePage;
private WebRegistrationPage errorPage;
private FinishPage exitPage;
private DirectRegistrationFailedPage summaryPage;

/**
 * Both constructors only build the shared state; the pages are created later, in invokeWizard.
 */
public SanctuaryWizard(SanctLicenseManager p_mgr,
                       int p_product, int p_edition, int p_release, boolean p_new)
{
  state = new SanctuaryState(p_mgr, p_product, p_edition, p_release);
  isNew = p_new;
}
/**
 * Wizard initialization with serial numbers assigned in advance.
 * @param p_mgr The license manager used to interface with Sanctuary.
 * @param p_product An integer representing the product.
 * @param p_edition An integer representing the product edition.
 * @param p_release An integer representing the product release.
 * @param p_new If <code>false</code>, the registration method and serial number pages are shown first.
 * @param p_serialNumbers An array of serial numbers pre-assigned.
 */

public SanctuaryWizard(SanctLicenseManager p_mgr,
              int p_product, int p_edition, int p_release, boolean p_new, SerialNumber[] p_serialNumbers)
{
  state = new SanctuaryState(p_mgr, p_product, p_edition, p_release, p_serialNumbers);
  isNew = p_new;
}

@Override
public WizardPage invokeWizard(WizardDialog2 p_wiz) {

  // The state's firstPage is added before any other page, so it precedes every page added below.
  addPage(SanctuaryState.firstPage);

  // Every page gets the same state object, which is how answers pass from page to page.
  importedSlips = new RegistrationMethodPage2(this.state);

  serialPage = new SerialNumberPage(this.state);
  importPage = new ImportPage(this.state);
  connectPage = new RegisterLaterPage(this.state);
  optionsPage = new RegistrationMethodPage(this.state);
  networkPage = new UserInfoPage(this.state);
  proxyPage = new AccountChoicePage(this.state);
  dialupPage = new AccountInfoPanel(this.state);
  infoPage = new NewAccountPage(this.state);
  userPage = new ContactInfoPage(this.state);
  emailPage = new ContactPreferencesPage(this.state);
  bdnPage = new ProxyPage(this.state);
  profilePage = new SummaryPage(this.state);
  confirmPage = new LicenseInfoPanel(this.state);
  resultPage = new RegistrationProgressPage(this.state);
  finalPage = new PhoneRegistrationPage(this.state);
  completePage = new EmailRegistrationPanel(this.state);
  errorPage = new WebRegistrationPage(this.state);
  exitPage = new FinishPage(this.state);
  summaryPage = new DirectRegistrationFailedPage(this.state);

  // Only this initial set is added here; the other pages join the wizard in next() once their
  // branch is chosen.
  if (!isNew) {
    addPage(importedSlips);
    addPage(serialPage);
  }
  addPage(optionsPage);
  addPage(importPage);
  addPage(connectPage);
  addPage(summaryPage);
  addPage(exitPage);
  addPage(proxyPage);

  // The dialog passed in must be a WizardDialog, or this cast throws ClassCastException.
  WizardDialog wiz = (WizardDialog) p_wiz;
  wiz.setTotalSteps(100);
  p_wiz.setFinishEnabled(false);
  p_wiz.setCancelEnabled(true);
  return super.invokeWizard(p_wiz);
}

@Override
public WizardPage next(WizardPage p_current, WizardDialog2 p_wiz)
  throws ValidationException
{
  WizardPage next = null;

  // the chosen way of entering serial numbers decides the next page
  if (p_current == importedSlips) {

    // A value other than 1, 2 or 3 leaves next as null.
    switch (importedSlips.readRegistrationMethod()) {
      case 1 :
        next = serialPage;
        break;
      case 2 :
        next = importPage;
        break;
      case 3 :
        next = connectPage;
        break;
    }
  }
  else if (p_current == serialPage) {
    // validatePage can throw ValidationException, which leaves next() before any page is chosen.
    serialPage.validatePage();
    // The serial page returns itself while more serials remain to be entered.
    if (serialPage.hasMoreSerials()) {
      next = serialPage;
    }
    else if (importedSlips != null && importedSlips.readRegistrationMethod() == 1) {
      next = optionsPage;
    }
    else if (state.hasProductNames()) {
      if (isNew) {
        addPage(importedSlips);
        addPage(serialPage);
      } else {
        // The old method page is removed and a new one built over the same state is added in its
        // place.
        removePage(importedSlips);
        importedSlips = new RegistrationMethodPage2(this.state);
        addPage(importedSlips);
      }
      next = importedSlips;
    }
    else {
      next = exitPage;
    }
  }
  else if (p_current == importPage) {
    importPage.validatePage();
    if (importedSlips != null && importedSlips.readRegistrationMethod() == 1) {
      next = optionsPage;
    }
    else if (state.hasProductNames()) {
      if (isNew) {
        addPage(importedSlips);
        addPage(serialPage);
      } else {
        removePage(importedSlips);
        importedSlips = new RegistrationMethodPage2(this.state);
        addPage(importedSlips);
      }
      next = importedSlips;
    }
    else {
      next = exitPage;
    }
  }
  else if (p_current == optionsPage) {
    // Case 4 has no break: if not all serials are pre-assigned it falls into case 5, whose check
    // fails the same way, so choice 4 then reaches proxyPage. With all serials pre-assigned,
    // choice 4 returns bdnPage and choice 5 goes to confirmPage.
    switch (optionsPage.getRegistrationMethod()) {
      case 4 :
        if (state.allPreAssigned()) {
          addPage(bdnPage);
          return bdnPage;
        }
      case 5 :
        if (state.allPreAssigned()) {
          addPage(confirmPage);
          next = confirmPage;
        }
        else {
          addPage(proxyPage);
          next = proxyPage;
        }
        break;
      case 6 :
        addPage(errorPage);
        return errorPage;
      case 7 :
        addPage(finalPage);
        return finalPage;
      // summaryPage needs no addPage here because invokeWizard already added it.
      default :
        return summaryPage;
    }
  }
  else if (p_current == proxyPage) {
    if (proxyPage.isNewAccount()) {
      addPage(networkPage);
      next = networkPage;
    }
    else {
      addPage(dialupPage);
      next = dialupPage;
    }
  }
  else if (p_current == dialupPage || p_current == emailPage) {
    // Only the account page is validated; the contact preferences page passes straight on.
    if (p_current == dialupPage) {
      dialupPage.validatePage();
    }

    // Here the method comes from the state, not the options page; any value other than 4, 5 or 7,
    // such as 6, goes to summaryPage.
    switch (state.getRegistrationMethod()) {
      case 4 :
        addPage(bdnPage);
        next = bdnPage;
        break;
      case 5 :
        addPage(confirmPage);
        next = confirmPage;
        break;
      case 7:
        addPage(finalPage);
        next = finalPage;
        break;
      default:
        next = summaryPage;
        break;
    }
  }
  else if (p_current == networkPage) {
    networkPage.validatePage();
    // infoPage is added before it is returned, like the other pages on this path.
    addPage(infoPage);
    next = infoPage;
  }
  else if (p_current == infoPage) {
    infoPage.validatePage();
    addPage(userPage);
    next = userPage;
  }
  else if (p_current == userPage) {
    addPage(emailPage);
    next = emailPage;
  }
  else if (p_current == bdnPage) {
    addPage(profilePage);
    next = profilePage;
  }
  else if (p_current == profilePage) {
    addPage(resultPage);
    next = resultPage;
  }
  else if (p_current == resultPage) {
    // After an attempt, success with more product names loops back to the method page, while
    // failure swaps in a freshly built failure page.
    if (state.registered) {
      if (state.hasProductNames()) {
        // When not new, both pages are already in the wizard, so they are removed first; the
        // method page is rebuilt, while the same serial page instance is added back.
        if (!this.isNew) {
          removePage(importedSlips);
          importedSlips = new RegistrationMethodPage2(this.state);
          removePage(serialPage);
        }
        addPage(importedSlips);
        addPage(serialPage);
        next = importedSlips;
      }
      else {
        next = exitPage;
      }
    }
    else {
      removePage(summaryPage);
      summaryPage = new DirectRegistrationFailedPage(this.state);
      addPage(summaryPage);
      next = summaryPage;
    }
  }

  else if (p_current == confirmPage) {
    addPage(completePage);
    next = completePage;
  }
  else if (p_current == completePage) {
    next = exitPage;
  }
  else if (p_current == finalPage) {
    next = exitPage;
  }
  else if (p_current == summaryPage) {
    // Try again returns to the options page when new and to the method page otherwise; declining
    // goes to connectPage.
    if (summaryPage.isTryAgainSelected()) {
      if (isNew) {
        next = optionsPage;
      } else {
        next = importedSlips;
      }
    } else {
      next = connectPage;
    }
  }
  else {
    // Any page not matched above is routed by the base class.
    next = super.next(p_current, p_wiz);
  }

  return next;
}

/**
 * @return a boolean indicating whether to save the registration file.
 */
public boolean saveData()
{
  // Reads the flag from the shared state; nothing in this class writes it.
  return state.saveData;
}

@Override
protected void onFinish()
  throws ValidationException
{
  this.result = this.state.registered;
}
}

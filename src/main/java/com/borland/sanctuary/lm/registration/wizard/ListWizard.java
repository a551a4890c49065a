/*
 * Wizard driven by a list of pages kept in insertion order. invokeWizard starts at the first page,
 * next commits the current page and moves to the one after it, and finish commits the last page
 * and then runs onFinish. The host dialog is remembered from each of these calls, so later page
 * additions or removals report the new step count to it.
 */
package com.borland.sanctuary.lm.registration.wizard;

import java.util.ArrayList;

/**
 * Wizard that steps through an ordered list of pages.
 * 
 */
public class ListWizard implements Wizard {
    protected String title = "Basic Wizard";
    protected WizardDialog2 host;
    protected ArrayList pages = new ArrayList ();
    
    public void setTitle (String title) {
        this.title = title;
    }
    
    @Override
    public String getWizardTitle () {
        return (title);
    }

    public void addPage (WizardPage page) {
        pages.add (page);
        
        if (host != null) {
            host.setTotalSteps (pages.size ());
        }
    }
    
    public void insertPage (int index, WizardPage page) {
        pages.add (index, page);
        
        if (host != null) {
            host.setTotalSteps (pages.size ());
        }
    }
    
    public void removePageAt (int index) {
        pages.remove (index);
        
        if (host != null) {
            host.setTotalSteps (pages.size ());
        }
    }
    
    public void removePage (WizardPage page) {
        pages.remove (page);
        
        if (host != null) {
            host.setTotalSteps (pages.size ());
        }
    }
    
    @Override
    public void help (WizardPage page, WizardDialog2 host) {
    }
    
    @Override
    public void wizardCompleted () {
    }
    
    /**
     * Only WizardPage2 pages have onLeave called; any other WizardPage is passed through with
     * nothing committed.
     */
    protected void commitPage (WizardPage page) throws ValidationException {
        if (page instanceof WizardPage2) {
            ((WizardPage2) page).onLeave ();
        }
    }
    
    protected void onFinish () throws ValidationException {
    }

    @Override
    public int initTotalSteps () {
        return (pages.size ());
    }
    
    @Override
    public WizardPage invokeWizard (WizardDialog2 host) {
        this.host = host;
        // With no pages, get(0) throws IndexOutOfBoundsException.
        return ((WizardPage) pages.get (0));
    }
    
    @Override
    public WizardPage next (WizardPage page, WizardDialog2 host) throws ValidationException {
        this.host = host;
        // A ValidationException from commitPage propagates before the index lookup, so no next
        // page is returned.
        this.commitPage (page);
        
        // indexOf finds the first equal entry; with pages A, B, C, next(B) returns C.
        int index = pages.indexOf (page);
        return ((WizardPage) pages.get (index + 1));
    }
    
    @Override
    public WizardPage finish (WizardPage page, WizardDialog2 host) throws ValidationException {
        this.host = host;
        // The page is committed before onFinish, so onFinish runs after the last page's onLeave
        // and is skipped if that commit throws.
        this.commitPage (page);
        this.onFinish ();
        
        return (null);
    }
}

/*
 * Opens the license manager's wizard or info editor on a hidden parent frame, implementing the
 * ILMToolLauncher callbacks. Each call builds a fresh frame with getFrame, passes this launcher's
 * lazily cached class object and the system look-and-feel name, then disposes the frame.
 */
package com.borland.enterprise.license.tools;

import com.borland.enterprise.license.LicenseConstants;
import com.borland.sanctuary.c6.SanctException;
import com.borland.sanctuary.c6.SanctLicenseManager;

import java.awt.Frame;

import javax.swing.UIManager;

/**
 * Simple class to show how to call the ILM tools from a GUI application.
 */
public class GUIToolLauncher implements ILMToolLauncher
{
	String lookAndFeel = UIManager.getSystemLookAndFeelClassName();

	public static void main(String[] args) 
	{
		new GUIToolLauncher();
	}

	public void launchWizard(SanctLicenseManager slipManager, int productId) 
	{
		boolean save;
		Frame frame;
		
		frame = getFrame();
		save = slipManager.launchWizard(productId,-1, frame, (guiToolLauncherClass == null) ? (guiToolLauncherClass = classForName("com.borland.enterprise.license.tools.GUIToolLauncher")) : guiToolLauncherClass, "replaceme.gif", lookAndFeel);
		
		//if the save button is pressed 
		if (save){
			try
			{
				// Synch runs only when the wizard returned true; a SanctException is printed and
				// the frame is still disposed.
				slipManager.synch();
			}
			catch(SanctException e)
			{
				e.printStackTrace();
			}
			finally
			{
				frame.dispose();
			} 
		} 
		else
			frame.dispose();
	}

	public void launchInfoEditor(SanctLicenseManager slipManager, int productId)
	{
		Frame frame;
		frame = getFrame();
		slipManager.launchInfoEditor(productId, -1, frame, ((guiToolLauncherClass == null) ? (guiToolLauncherClass = classForName("com.borland.enterprise.license.tools.GUIToolLauncher")) : guiToolLauncherClass), "replaceme.gif", lookAndFeel,7);
		frame.dispose();
		// Ends the whole JVM once the editor returns.
		System.exit(0);
	}


	private static Frame getFrame()
	{
		Frame frame = new Frame();
		frame.setTitle(LicenseConstants.CLIENT_DIALOG_TITLE );
		// Shown at zero size far off-screen, so it can parent the dialogs while staying out of
		// view.
		frame.setBounds(-4000, -4000, 0, 0);
		frame.setVisible(true);
		return frame;
	}

	static Class guiToolLauncherClass;

   static Class classForName(String className)    
   {
       try 
       {
            return Class.forName(className);
       } 
       catch (ClassNotFoundException e) 
       {
            // Rethrown as an Error so callers need no checked handling.
            throw new NoClassDefFoundError(e.getMessage());
       }
   }
}

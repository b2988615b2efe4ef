package com.ralnoro.scheduler.schmgr;

import com.ralnoro.plugins.PluginResourceBundle;
import com.ralnoro.scheduler.visuals.swing.IconUtil;
import com.ralnoro.workspace.plugins.AboutInterface;

import java.util.Vector;

import javax.swing.ImageIcon;

/**
 * Contains the copyright and version information for the Jobs and
 * Flows plugin. This information is displayed in the About dialog.
 */
public class AboutScheduler implements AboutInterface
{
   /**
    * Resource Bundle - Contains locale-specific text.
    */
   private static final PluginResourceBundle
   m_bundle = new PluginResourceBundle(AboutScheduler.class);

   /**
    * The About dialog shows the scheduler node icon from IconUtil for this plug-in.
    */
   public ImageIcon getImage()
   {
      return IconUtil.getImageIcon(IconUtil.NODE_Schmgr);
   }

   /**
    * All About text comes from the plug-in's resource bundle, so changing wording means editing
    * the bundle keys rather than this class.
    */
   public String getFormalName()
   {
      return m_bundle.getString("AboutScheduler.Name.txt");
   }

   public String getVersion()
   {
      return m_bundle.getString("AboutScheduler.Version.txt");
   }

   public String getDescription()
   {
      return m_bundle.getString("AboutScheduler.Description.txt");
   }

   public String getCopyright()
   {
      return m_bundle.getString("AboutScheduler.Copyright.txt");
   }

   public Vector<?> getAdditionalInfo()
   {
      //-----------------------------------------------------------------
      // This plug-in does not have additional information to display
      // in the About dialog, so return null.
      // -----------------------------------------------------------------
      return null;
   }
}

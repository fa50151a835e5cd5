package com.velsatia.asura;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.Locale;

/**
* General interface class for provision of common functionality
* required by the Asura layer.
*
*
* This class provides an interface for a small number of functions
* which are required by the Asura layer in order to allow the Asura
* layer to function within a close-to-standalone Java context...
*
*
* Implementation Notes: -
*
* - Two Context object references must be set using the setApplication
*   and setMainActivity methods respectively...
*
*
*/
public class Asura
{
    //----------------------------------------------------------------
    // General Interface Methods
    //----------------------------------------------------------------


    /**
    * Called to register the main AsuraApplication sub-class
    * with this class, this then allows global access to the application
    * class, which in turn provides interface methods for querying
    * global application state and other attributes.
    */
    public static void setApplication(AsuraApplication xApplication)
    {
        s_xApplication          = xApplication;
    }




    /**
    * Called to register the main Activity class, this is
    * determined by the Activity that the main Java calls
    * graphical functionality from...
    */
    public static void setMainActivity(Activity xActivity)
    {
        s_xMainActivity         = xActivity;
    }





    /**
    * Obtains a reference to the AsuraApplication class registered with the Asura
    * layer...
    *
    * Note: - throws an assert if the Application context has not yet been
    * set up...
    */
    public static AsuraApplication getApplication()
    {
        assert(s_xApplication != null) : "Application has not been set";

        return(s_xApplication);
    }




    /**
    * Obtains a reference to the main Activity class registered with the Asura
    * layer...
    *
    * Note: - throws an assert if the main Activity context has not yet been
    * set up...
    */
    public static Activity getMainActivity()
    {
        assert(s_xMainActivity != null) : "Main Activity has not been set";

        return(s_xMainActivity);
    }

    public static Context getAppContext()
    {
        return s_xApplication != null ? s_xApplication.getApplicationContext() : null;
    }


    /**
    * Obtains a reference to the context for loading assets from (depending on if the build
    * is a debug or submission (final) build...
    */
    public static Context getAssetsContext()
    {
        Context xAssets = null;

        if( s_xApplication != null )
        {
            // Submission builds read assets from the application itself. Other builds first look
            // for a separate package named "<package>.assets", e.g. "a.b.game" becomes
            // "a.b.game.assets".
            if( AsuraLib.isSubmissionBuild() == true )
            {
                xAssets = s_xApplication;
            }
            else
            {
                String szAssets = null;

                try
                {
                    String szPackageName = s_xApplication.getPackageName();
                    szAssets = szPackageName + ".assets";

                    // Create package context so we can access the assets...
                    xAssets = s_xApplication.createPackageContext( szAssets, Context.CONTEXT_IGNORE_SECURITY );
                }
                catch( PackageManager.NameNotFoundException e )
                {
                    xAssets = s_xApplication;
                }
            }
        }

        // Null only when no application has been registered.
        return( xAssets );
    }




    /**
    * Obtains the package named assets manager for use with
    * the game package archive...
    */
    public static AssetManager getAssets()
    {
        AssetManager  xManager  = null;
        Context       xAssets   = getAssetsContext();

        if( xAssets != null )
        {
            // A null result means no application is registered yet, and callers must check for it.
            xManager = xAssets.getAssets();
        }

        return( xManager );
    }






    /**
    * Terminate the game activity (and thus program)...
    */
    public static void  quitApplication()
    {
        if( s_xMainActivity != null )
        {
            s_xMainActivity.finish();
        }
    }






    //----------------------------------------------------------------
    // Shared Utilities For Interface Methods
    //----------------------------------------------------------------


    /**
    * Corrects the filename given in the required manner for the Android
    * platform as well as Android systems being case sensitive.
    *
    * We therefore always work in lower case on Android...
    */
    public static String fixFilename( String szFilepath )
    {
        // Lower-case first, because asset lookups are case sensitive and names are kept lower case
        // on this platform. A null path throws here.
        String szCorrected = szFilepath.toLowerCase();

        // Do string replacements in after providing lower case...
        szCorrected = szCorrected.replace('\\', '/');
        // Back slashes become '/' and then the platform separator, e.g. "Data\\Levels\\A.PAK"
        // becomes "data/levels/a.pak".
        szCorrected = szCorrected.replace('/', File.separatorChar );

        return( szCorrected );
    }



    /**
     * Everything after the last '/' is taken to be a file name and is never created. For
     * "/x/y/save.dat" only "/x" and "/x/y" are made, parents first through recursion. A path with
     * no '/', or with only a leading one, does nothing.
     */
    public static void  ensureDirectoryExists( String xPath )
    {
        int iIndex = xPath.lastIndexOf("/");

        if( iIndex > 0 )
        {
            String xDirectory = xPath.substring( 0, iIndex );
            File   xDirectoryFile = new File( xDirectory );

            if( xDirectoryFile.exists() == false )
            {
                ensureDirectoryExists( xDirectory );
                xDirectoryFile.mkdir();
            }
        }
    }



    public static AssetFileDescriptor getAssetDescriptor( String szFilePath )
    {
        AssetFileDescriptor xAssetDescriptor = null;

        try
        {
            AssetManager xAssets  = getAssets();
            String       szAsset = fixFilename(szFilePath);

            // If no application is registered, xAssets is null and the resulting exception is
            // caught below like any other failure.
            xAssetDescriptor = xAssets.openFd( szAsset );
        }
        catch ( Exception e )
        {
            String szError = "Error when retrieving asset descriptor for ";
            szError += szFilePath != null ? szFilePath : "";
            szError += ": " + e.getMessage();

            OutputToDebugger.error( szError, e );

            // Every failure is logged and returns null, so callers must check the result instead
            // of catching exceptions.
            xAssetDescriptor = null;
        }

        return xAssetDescriptor;
    }



    /**
     * Provides a unique value for the current languages text page used for back-end text
     * look up.
     */
    public static final int s_iTEXTPAGE_MENU = 3347807;


    /**
     * Provides a unique value for the current cutscene languages text page used for back-end text
     * look up.
     */
    public static final int s_iTEXTPAGE_CUTSCENE = 633515914;
    /**
     * Provides the current locales primary language code as a 32bit hash value, this can be
     * used by the native code to look up the correct langauge text
     */
    public static int getLanguageCode()
    {
        // The language is the bare ISO code from the default locale, with no country part, hashed
        // by AsuraLib.getHashID.
        return(AsuraLib.getHashID(Locale.getDefault().getLanguage()));
    }




    /**
     * Provides the current locales country code as a 32bit hash value, this can be
     * used by the native code to look up the correct country dependent text (if any)
     */
    public static int getCountryCode()
    {
        // Locale.getCountry() can be empty when the locale has no region; that value is hashed and
        // passed on as it is.
        return(AsuraLib.getHashID(Locale.getDefault().getCountry()));
    }






    /**
    * Because runOnUiThread (and anything that runs on the UI thread) has a delay before it is
    * executed we have to dismiss any alert dialog now and not after we call a UI function
    * so that if a dialog is displayed just before then the current dialog is referenced
    * instead of the dialog one was displayed just now (overwritting the current dialog reference)
    *
    */
    private static void runOnUiThread(boolean bDismissAlertDialog, Runnable xRunnable)
    {
        // When asked, any tracked popup is dismissed on the calling thread now, before the new work
        // is queued. This way the dialog cleared is the current one, not one a queued runnable is
        // about to assign.
        if (bDismissAlertDialog && Asura.s_xAlertDialog != null)
        {
            Asura.dismissAlertDialog();
        }

        // With assertions disabled and no main activity, the runnable is silently dropped.
        assert(s_xMainActivity  != null)  : "Main Activity has not been set!";

        if( s_xMainActivity != null )
        {
            // The runnable runs later on the UI thread, so its effects are not visible when the
            // caller returns.
            s_xMainActivity.runOnUiThread(xRunnable);
        }
    }


    // Can be used to open any form of URL without requiring hard coding of links
    public static void  openURL(final String szURL)
    {
        runOnUiThread(false, new Runnable()
        {
            public void run()
            {
                // Check the String "URL" is valid
                if (szURL != null  &&  !szURL.isEmpty())
                {
                    Intent xBrowserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(szURL));

                    try
                    {
                        s_xMainActivity.startActivity(xBrowserIntent);
                    }
                    catch( Exception e )
                    {
                        // A failure such as no activity able to handle the URI is only logged,
                        // never thrown to the caller.
                        OutputToDebugger.error( "Failed to open URL " + szURL, e );
                    }
                }
            }
        });
    }

    // Open Google Play with the specific Google Play app ID (found in the URL of the app when visiting on
    // a web-browser)
    public static void  openGooglePlay(final String szAppID)
    {
        runOnUiThread(false, new Runnable()
        {
            public void run()
            {
                // Check the String "URL" is valid
                assert(szAppID != null  &&  !szAppID.isEmpty()) : "Invalid URL String";

                if (szAppID != null  &&  !szAppID.isEmpty())
                {
                    // In order to use Google play we use the special "market" scheme (uri), You can search for the
                    // specific game or application using the following; market://details?id=appName
                    Uri xURI = Uri.parse("market://details?id=" + szAppID);

                    Intent xBrowserIntent = new Intent( Intent.ACTION_VIEW, xURI );
                    try
                    {
                        s_xMainActivity.startActivity(xBrowserIntent);
                    }
                    catch( Exception e )
                    {
                        OutputToDebugger.error( "Failed to open Google Play to view " + xURI.getPath(), e );
                    }
                }
            }
        });
    }

    public static void sendMail( final String szAddress, final String szSubject, final String szBody )
    {
        runOnUiThread( false, new Runnable()
        {
            public void run()
            {
                Intent xMailIntent = new Intent(Intent.ACTION_SENDTO);

                xMailIntent.setType("plain/text");

                // The address is inserted as given. Only subject and body are URL encoded, so a
                // space becomes '+', e.g. "Hi there" becomes "Hi+there".
                String szURI = "mailto:";
                szURI += szAddress + "?subject=";
                szURI += URLEncoder.encode( szSubject ) + "&body=";
                szURI += URLEncoder.encode( szBody );

                Uri xURI = Uri.parse(szURI);

                xMailIntent.setData( xURI );

                Log.d( "Asura", "Launching mail intent: " + xMailIntent );

                // Shown through a chooser with an empty title.
                s_xMainActivity.startActivity(Intent.createChooser( xMailIntent, "" ));
            }
        });
    }

    public static void  displayPopupDialog(final String xDialogMsg)
    {
        runOnUiThread(true, new Runnable()
        {   
            @Override
            public void run()
            {
                AlertDialog.Builder xBuilder = new AlertDialog.Builder(s_xMainActivity);

                xBuilder.setMessage(xDialogMsg);
                xBuilder.setNeutralButton("OK", new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int id)
                    {
                        Asura.dismissAlertDialog();
                    }
                });

                // Stored so the OK button, or the next call routed through runOnUiThread, can
                // dismiss it.
                s_xAlertDialog = xBuilder.create();
                s_xAlertDialog.show();
            }
        });
    }

    private static synchronized void  dismissAlertDialog()
    {
        if (s_xAlertDialog != null)
        {
            // Clearing the reference makes later calls do nothing until a new popup is stored.
            s_xAlertDialog.cancel();
            s_xAlertDialog = null;
        }
    }



    /**
     * Displays a short "toast" popup message.
     */
    public static void  displayToast(final String xMessage)
    {
        runOnUiThread(false, new Runnable()
        {
            public void run()
            {
                Log.i("Asura", xMessage);

                // Also written to the log above, so the message survives after the toast fades.
                Toast.makeText(Asura.s_xMainActivity, xMessage, Toast.LENGTH_SHORT).show();
            }
        });
    }





    /**
    * Determines if the external storage is writable and available
    *
    * Returns: -
    *   true: External storage is writable and available
    *   false:External storage is not writable and available
    */
    public static boolean   isExternalStorageAvailable()
    {
        boolean bIsAvailable = false;

        String state = Environment.getExternalStorageState();

        // Only MEDIA_MOUNTED counts; a read-only mount is reported as unavailable.
        if (Environment.MEDIA_MOUNTED.equals(state))
        {
            bIsAvailable = true;
        }

    return(bIsAvailable);
    }







    /**
    * Retrieves the absolute path to the external storage...
    */
    public static String  getExternalStoragePath()
    {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }







    /**
    * Prints basic system information into the Android log
    */
    public static void displaySystemInfo()
    {
        // get API level
        // Build.VERSION.SDK is a string. A value that is not numeric throws NumberFormatException.
        int iAPI = Integer.valueOf(Build.VERSION.SDK);

        if( iAPI >= Build.VERSION_CODES.BASE )
        {
            Asura.OutputToDebugger.info( Build.MODEL + " running Android ver. " + Build.VERSION.RELEASE );
        }

        // Each field is only read on API levels that define it: SERIAL from 9, CPU_ABI from 4,
        // CPU_ABI2 from 8.
        if( iAPI >= Build.VERSION_CODES.GINGERBREAD )
        {
            Asura.OutputToDebugger.info( "Serial No: " + Build.SERIAL );
        }

        if( iAPI >= Build.VERSION_CODES.DONUT )
        {
            Asura.OutputToDebugger.info( "Primary CPU Instruction set: " + Build.CPU_ABI );
        }

        if( iAPI >= Build.VERSION_CODES.FROYO )
        {
            Asura.OutputToDebugger.info( "Secondary CPU Instruction set: " + Build.CPU_ABI2 );
        }

        {
            DisplayMetrics xMetrics   = new DisplayMetrics();
            DecimalFormat  xFormat1dp = new DecimalFormat( "#.#" );
            DecimalFormat  xFormat2dp = new DecimalFormat( "#.##" );

            // Requires the main activity to be registered, otherwise this throws.
            s_xMainActivity.getWindowManager().getDefaultDisplay().getMetrics(xMetrics);
            Asura.OutputToDebugger.info( "Screen Resolution: " + xMetrics.widthPixels + " x " + xMetrics.heightPixels );

            // Pixels divided by dots per inch gives inches, e.g. 1280x800 at 160 dpi gives 8" x 5"
            // and a diagonal of sqrt(64 + 25), about 9.4".
            float fPhysicalWidth  = xMetrics.widthPixels/xMetrics.xdpi;
            float fPhysicalHeight = xMetrics.heightPixels/xMetrics.ydpi;

            double dfPhysicalSize = Math.sqrt(fPhysicalWidth * fPhysicalWidth + fPhysicalHeight * fPhysicalHeight);

            Asura.OutputToDebugger.info( "Screen Size: " + xFormat1dp.format( dfPhysicalSize ) + "\" (" + xFormat1dp.format( fPhysicalWidth ) + "\" x " + xFormat1dp.format( fPhysicalHeight ) + "\")" );

            float fAspectRatio = fPhysicalWidth/fPhysicalHeight;
            String szAspectRatio = "Aspect Ratio: " + xFormat2dp.format( fAspectRatio ) + ":1";

            // The ratio is truncated to hundredths, so 16:9 (1.777...) gives 177. Neighbouring
            // cases absorb rounding and dpi differences. Portrait ratios below 1, or unlisted
            // ones, add no label.
            switch( (int)(fAspectRatio * 100.0) )
            {
                case(132):  // 1.32
                case(133):  // 1.33
                {
                    szAspectRatio += " (4:3)";
                    break;
                }

                case(150):  // 1.5
                {
                    szAspectRatio += " (15:10)";
                    break;
                }

                case(160):  // 1.6
                {
                    szAspectRatio += " (16:10)";
                    break;
                }

                case(165):  // 1.65
                case(166):  // 1.66
                case(167):  // 1.67
                {
                    szAspectRatio += " (15:9)";
                    break;
                }

                case(175):  // 1.75
                {
                    szAspectRatio += " (7:4)";
                    break;
                }

                case(176):  // 1.76
                case(177):  // 1.77
                case(178):  // 1.78
                {
                    szAspectRatio += " (16:9)";
                    break;
                }

                case(185):  // 1.85
                {
                    szAspectRatio += " (37:20)";
                    break;
                }

                case(210):  // 2.10
                {
                    szAspectRatio += " (21:10)";
                    break;
                }

                case(220):  // 2.20
                {
                    szAspectRatio += " (11:5)";
                    break;
                }

                case(235):  // 2.35
                {
                    szAspectRatio += " (47:20)";
                    break;
                }

                case(237):  // 2.37
                {
                    szAspectRatio += " (64:27)";
                    break;
                }

                case(259):  // 2.59
                {
                    szAspectRatio += " (13:5)";
                    break;
                }

                case(266):  // 2.66
                case(267):  // 2.67
                {
                    szAspectRatio += " (24:9)";
                    break;
                }

                case(276):  // 2.76
                {
                    szAspectRatio += " (11:4)";
                    break;
                }
            }

            Asura.OutputToDebugger.info( szAspectRatio );
        }
    }


    /**
     * These specify the currently valid assert responses, these are stored internally to this class, and are referenced
     * via the getAssertResponse function in order to transfer the responses back to the native C++ code.
     */
    private static final int s_iAssertResponse_IgnoreOnce = 0;
    private static final int s_iAssertResponse_IgnoreAll = 1;
    private static final int s_iAssertResponse_Retry = 2;
    private static final int s_iAssertResponse_DisableAsserts = 3;
    /**
     * Means that no response has been given yet. The other values are what the native code
     * receives from getAssertResponse.
     */
    private static final int s_iAssertResponse_Invalid = 999;

    /**
     * This holds the response to the last assert, it is initially set to the invalid value, and
     * this will be overwritten with one of the real response values once the user interacts with
     * the assert dialog.
     */
    private static int s_iCurrentAssertResponse = s_iAssertResponse_Invalid;


    /**
     * Called when the C++ layer triggers its own assert, but on the Android platform we have to trigger a
     * popup dialog so the request is routed back to Java code, this also means the C++ code also handles
     * the response (but is processed through the Java layer).
     *
     */
    public static void  requestAssertResponse( final String xDescription, final String xCondition, final String xFile, final int iLine, final boolean bAllowDisableAll )
    {
        // Relative prefixes are dropped for display, e.g. "../../src/a.cpp" becomes "src/a.cpp".
        final String xStrippedFile = xFile.replace("../","");
        final String xMessage = "Condition: " + xCondition + "\nFile: " + xStrippedFile + "\nLine: " + iLine;

        OutputToDebugger.error("-------------------------------------------------------------------------------");
        OutputToDebugger.error("Assert Fired...");
        OutputToDebugger.error("-------------------------------------------------------------------------------");
        OutputToDebugger.error(xDescription);
        OutputToDebugger.error(xMessage);
        OutputToDebugger.error("-------------------------------------------------------------------------------");

        // Reset the response so that the response is obtained after the message has been shown.
        s_iCurrentAssertResponse = s_iAssertResponse_Invalid;

        // This dialog is not stored in s_xAlertDialog, so later popups do not dismiss it. Any
        // stored popup is still dismissed first.
        runOnUiThread(true, new Runnable()
        {
            @Override
            public void run()
            {
                // Create a dialog builder for the message box, to provide test with the different buttons
                AlertDialog.Builder xBuilder = new AlertDialog.Builder(s_xMainActivity);

                // Allow the user to dismiss the dialog (treated as ignore once)
                xBuilder.setCancelable( true );

                // Set the title to be the description of the assert
                xBuilder.setTitle( xDescription );

                // Set the message to be the condition and extra information
                xBuilder.setMessage( xMessage );

                // A button press dismisses the dialog without cancelling it, so exactly one of
                // these listeners sets the response.
                xBuilder.setNegativeButton( "Ignore All", new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int id)
                    {
                        OutputToDebugger.error("[assertion ignore all]");
                        s_iCurrentAssertResponse = s_iAssertResponse_IgnoreAll;
                    }
                });

                xBuilder.setNeutralButton("Break", new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int id)
                    {
                        OutputToDebugger.error("[assertion break]");
                        s_iCurrentAssertResponse = s_iAssertResponse_Retry;
                    }
                });

                // Without this flag there is no positive button, and response 3 can never be
                // produced.
                if( bAllowDisableAll == true )
                {
                    xBuilder.setPositiveButton("Disable All", new DialogInterface.OnClickListener()
                    {
                        public void onClick(DialogInterface dialog, int id)
                        {
                            OutputToDebugger.error("[assertion disable all]");
                            s_iCurrentAssertResponse = s_iAssertResponse_DisableAsserts;
                        }
                    });
                }

                // Fires only on back key or outside touch, which counts as ignoring this assert
                // once.
                xBuilder.setOnCancelListener(new DialogInterface.OnCancelListener()
                {
                    public void onCancel(DialogInterface xDialog)
                    {
                        OutputToDebugger.error("[assertion once]");
                        s_iCurrentAssertResponse = s_iAssertResponse_IgnoreOnce;
                    }
                });

                // create the dialog and display it
                final AlertDialog xDialog = xBuilder.create();
                xDialog.show();
            }
        });
    }



    /**
     * This effectively allows for the response to be delayed until a response is going to be returned to
     * the C++ layer.
     */
    public static int getAssertResponse()
    {
        // Returns s_iAssertResponse_Invalid (999) from the moment requestAssertResponse is called
        // until the user answers the dialog.
        return( s_iCurrentAssertResponse );
    }






    //----------------------------------------------------------------
    // Nested Static Debug Output Class
    //----------------------------------------------------------------

    /**
    * This nested class simply redirects all calls to output information
    * with a easily filterable TAG which can be cut from the Log output.
    *
    * Implementation Notes: -
    *
    * - All output of data to the console passes through one of the static
    * function calls in this class, this is because this class defines the
    * tag that is used to allow the information to be filtered from the
    * console.
    *
    */
    public static  class  OutputToDebugger
    {
        //------------------------------------------------------------------
        // Methods
        //------------------------------------------------------------------

        /**
        * Outputs messages of low level importance
        */
        public static void info( String szMessage )
        {
            // Only informational output can be switched off; warnings and errors are always
            // logged.
            if( AsuraLib.isDebugOutputEnabled() == true )
            {
                Log.i(szTAG, szMessage);
            }
        }



        /**
        * Output messages that indicate are regarding warnings but not
        * fatal errors.
        */
        public static void warn( String szMessage)
        {
            Log.w(szTAG, szMessage);
        }



        /**
        * Outputs messages that indicate a major problem or error.
        */
        public static void error( String szMessage)
        {
            Log.e( szTAG, szMessage );
        }




        /**
        * Outputs messages that indicate a major problem or error along
        * with Error Data (such as an API error)
        */
        public static void error( String szMessage, Throwable th )
        {
            Log.e(szTAG, szMessage, th);
        }


        //------------------------------------------------------------------
        // Private Members
        //------------------------------------------------------------------

        /**
        * Tag that identifies all console lines that use this class,
        * this is used as a filter in the console to allow
        * important information to be extracted whilst filtering other
        * non-important messages
        */
        private static final String szTAG = "Asura";

    } //public static  class  OutputToDebugger



    /**
     * Both stay null until the set methods run. Getters assert on this, while other methods check
     * for null and do nothing.
     */
    private static AsuraApplication     s_xApplication        = null;
    private static Activity             s_xMainActivity       = null;




    /**
    * This reference maintains the current AlertDialog reference, this is
    * used in order to terminate the popup when one of the buttons is
    * pressed and also to detect that a dialog is currently being displayed...
    */
    private static AlertDialog s_xAlertDialog = null;
}

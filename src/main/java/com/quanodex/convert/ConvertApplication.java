/*
 * Builds app-wide state for the rest of the program: it does not return most of its results but
 * writes them into static fields of AppConstants. `loadSettings` reads about two hundred string
 * resources, passes each through `AesHexDecryptor`'s `decrypt`, and stores the result. Some
 * results are also unescaped, Base64-decoded into bitmaps, or prefixed with the external storage
 * path. After that it overwrites a few fields with values from the default SharedPreferences.
 * `initReporter` sets up ACRA crash reporting from two of the same resources, and
 * `createBackground` builds a red/green layered drawable whose green part is shown according to
 * its level.
 */
package com.quanodex.convert;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.preference.PreferenceManager;
import android.util.Base64;
import android.view.Gravity;

import org.acra.ACRA;
import org.acra.ACRAConfiguration;
import org.acra.ReportField;
import org.apache.commons.lang3.StringEscapeUtils;

public class ConvertApplication extends Application {

    /**
     * Holds the default SharedPreferences. It is assigned at the start of `loadSettings` and read
     * only at that method's end, so it is null until `loadSettings` has run.
     */
    private SharedPreferences preferences;

    /**
     * Turns the Base64 text into bytes with the DEFAULT flags, then decodes every byte as an
     * image. `Base64.decode` throws IllegalArgumentException on malformed input, and
     * `BitmapFactory` returns null when the bytes are not a decodable image, so callers can
     * receive null.
     */
    private static Bitmap decodeBitmap(String str) {
        byte[] b = Base64.decode(str, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(b, 0, b.length);
    }

    /**
     * Returns a new drawable on every call, so each view gets its own instance and its own level.
     * Set the drawable's level to move the green fill; the red layer is always fully drawn
     * underneath.
     */
    public static Drawable createBackground(Context context) {

        // Three stops running bright red, darker red, bright red from top to bottom give a band
        // that is darkest at mid-height.
        GradientDrawable background = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{
                Color.rgb(245, 3, 0),
                Color.rgb(200, 0, 13),
                Color.rgb(245, 3, 0)});
        // The radius is in pixels and is not scaled by screen density.
        background.setCornerRadius(5f);

        // The same three-stop pattern as the background, in green.
        GradientDrawable progress = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{
                Color.rgb(0, 245, 19),
                Color.rgb(0, 185, 10),
                Color.rgb(0, 245, 19)});
        // Matches the background radius so the green layer's corners line up with the red layer's
        // corners.
        progress.setCornerRadius(5f);
        // A ClipDrawable shows a share of the green layer given by its level, out of 10000,
        // anchored at the left. For example, level 0 shows no green, level 2500 shows the left
        // quarter, and level 10000 shows all of it.
        Drawable finalProgress = new ClipDrawable(progress, Gravity.LEFT, ClipDrawable.HORIZONTAL);

        // Layers are drawn in array order, so the clipped green is painted over the red
        // background; swapping them would hide the progress.
        return new LayerDrawable(new Drawable[]{background, finalProgress});
    }

    /**
     * Performs no setup of its own. AppConstants stays unfilled until `initReporter` and
     * `loadSettings` are called.
     */
    @Override
    public void onCreate() {
        super.onCreate();
    }

    /**
     * Reads its two URI parts itself rather than relying on `loadSettings`, so it can run before
     * or after that method.
     */
    public void initReporter() {

        // The same two resources are read again in `loadSettings`, which writes the same results
        // back into these fields.
        AppConstants.reportFormUriStart = AesHexDecryptor.getInstance().decrypt(getString(R.string.uAFDnfNtko));

        AppConstants.reportFormUriEnd = AesHexDecryptor.getInstance().decrypt(getString(R.string.nYodDjIqER));

        // The config is filled before it is passed on to ACRA.init at the end of this method.
        ACRAConfiguration reportConfig = new ACRAConfiguration();


        // The two parts are joined directly with no separator between them, so any slash or
        // delimiter must already be part of one of the parts.
        reportConfig.setFormUri(AppConstants.reportFormUriStart + AppConstants.reportFormUriEnd);
        // Limits reports to these eight fields; any field not listed here is left out of every
        // report.
        reportConfig.setCustomReportContent(new ReportField[]{
                ReportField.PACKAGE_NAME,
                ReportField.APP_VERSION_CODE,
                ReportField.STACK_TRACE,
                ReportField.BRAND,
                ReportField.BUILD,
                ReportField.PHONE_MODEL,
                ReportField.PRODUCT,
                ReportField.ANDROID_VERSION});

        // Must come last: the configuration is handed to ACRA only after the URI and report
        // content have been set on it.
        ACRA.init(this, reportConfig);

    }

    /**
     * Fills the AppConstants fields in a fixed order. The preference reads at the end use keys
     * that this method assigns earlier, so the method must run in full before they are valid.
     * DatabaseHelper copies its table and column names from AppConstants when its class is first
     * initialized, so this method has to run before that happens.
     */
    public void loadSettings() {

        // The preferences are fetched up front but are not used until the overrides at the end of
        // the method.
        preferences = PreferenceManager.getDefaultSharedPreferences(this);

        // Each of the following assignments reads one string resource, passes it through `decrypt`
        // on the shared `AesHexDecryptor` instance, and stores the result in a static field. Any
        // later assignment to the same field replaces the earlier value.
        AppConstants.settingG = AesHexDecryptor.getInstance().decrypt(getString(R.string.oKpLBaXVNl));

        AppConstants.settingH = AesHexDecryptor.getInstance().decrypt(getString(R.string.DSgSoZEBJZ));

        // This and the other db* fields supply the table, column and database names that
        // DatabaseHelper copies when its class is initialized.
        AppConstants.dbKeyColumn = AesHexDecryptor.getInstance().decrypt(getString(R.string.aEYmMJhoSB));

        AppConstants.dbFirstValueColumn = AesHexDecryptor.getInstance().decrypt(getString(R.string.mBsQbwKUzo));

        AppConstants.dbIdColumn = AesHexDecryptor.getInstance().decrypt(getString(R.string.AllfsevNKz));

        AppConstants.settingA = AesHexDecryptor.getInstance().decrypt(getString(R.string.ungfzLZVkC));

        AppConstants.settingB = AesHexDecryptor.getInstance().decrypt(getString(R.string.YCWVbCQFMW));

        AppConstants.settingC = AesHexDecryptor.getInstance().decrypt(getString(R.string.LwhVWOIdZp));

        AppConstants.settingE = AesHexDecryptor.getInstance().decrypt(getString(R.string.tsMZdlwDlU));

        AppConstants.settingF = AesHexDecryptor.getInstance().decrypt(getString(R.string.bzCAqwaTGO));

        AppConstants.settingJ = AesHexDecryptor.getInstance().decrypt(getString(R.string.PBQnmJkTYc));

        AppConstants.settingI = AesHexDecryptor.getInstance().decrypt(getString(R.string.OPevADJhVP));

        AppConstants.settingUpperF = AesHexDecryptor.getInstance().decrypt(getString(R.string.ryZHXKnZrM));

        AppConstants.settingUpperH = AesHexDecryptor.getInstance().decrypt(getString(R.string.RuzCtnlYKc));

        // ErrorDialogActivity reads this same resource again on its own, using it both as the
        // intent extra key and as the dialog title.
        AppConstants.errorMessageKey = AesHexDecryptor.getInstance().decrypt(getString(R.string.bOwLrTrgXR));

        AppConstants.settingUpperZ = AesHexDecryptor.getInstance().decrypt(getString(R.string.GehgEBNbwL));

        AppConstants.settingAa = AesHexDecryptor.getInstance().decrypt(getString(R.string.tUCvwzwWoy));

        AppConstants.settingAb = AesHexDecryptor.getInstance().decrypt(getString(R.string.AYFZZIlnOB));

        AppConstants.settingAc = AesHexDecryptor.getInstance().decrypt(getString(R.string.vklCmNhATF));

        AppConstants.settingAd = AesHexDecryptor.getInstance().decrypt(getString(R.string.TBKZZswFLA));

        AppConstants.settingUpperX = AesHexDecryptor.getInstance().decrypt(getString(R.string.FHjnWQsxpI));

        AppConstants.dbTableName = AesHexDecryptor.getInstance().decrypt(getString(R.string.IaZdpmuELf));

        AppConstants.dbName = AesHexDecryptor.getInstance().decrypt(getString(R.string.UVBLSPVfzw));

        AppConstants.dbLabelColumn = AesHexDecryptor.getInstance().decrypt(getString(R.string.PDtOqkLWEm));

        AppConstants.dbTimeColumn = AesHexDecryptor.getInstance().decrypt(getString(R.string.RZXMRtdcFC));

        AppConstants.dbSecondValueColumn = AesHexDecryptor.getInstance().decrypt(getString(R.string.znzhTTcxet));

        AppConstants.settingV = AesHexDecryptor.getInstance().decrypt(getString(R.string.oNOyMfkcmn));

        AppConstants.settingW = AesHexDecryptor.getInstance().decrypt(getString(R.string.EpHjvWhxlr));

        AppConstants.settingX = AesHexDecryptor.getInstance().decrypt(getString(R.string.CIAKEaioaA));

        AppConstants.settingZ = AesHexDecryptor.getInstance().decrypt(getString(R.string.kmRttBozyB));

        AppConstants.settingUpperB = AesHexDecryptor.getInstance().decrypt(getString(R.string.fZvRpEwrNi));

        AppConstants.settingUpperD = AesHexDecryptor.getInstance().decrypt(getString(R.string.URENhFIlaj));

        AppConstants.settingUpperE = AesHexDecryptor.getInstance().decrypt(getString(R.string.nTzJOzTcef));

        AppConstants.settingUpperG = AesHexDecryptor.getInstance().decrypt(getString(R.string.ldyWXfeyKA));

        AppConstants.settingUpperJ = AesHexDecryptor.getInstance().decrypt(getString(R.string.nrlzIcApEc));

        AppConstants.settingUpperK = AesHexDecryptor.getInstance().decrypt(getString(R.string.IowtDWlihd));

        AppConstants.settingUpperL = AesHexDecryptor.getInstance().decrypt(getString(R.string.cuXxPWYkOt));

        AppConstants.settingUpperM = AesHexDecryptor.getInstance().decrypt(getString(R.string.pYirhXeQlW));

        AppConstants.settingUpperN = AesHexDecryptor.getInstance().decrypt(getString(R.string.AxVspBdDks));

        AppConstants.settingUpperO = AesHexDecryptor.getInstance().decrypt(getString(R.string.aRwPEHwVFO));

        AppConstants.settingUpperV = AesHexDecryptor.getInstance().decrypt(getString(R.string.jUhTYNjNui));

        AppConstants.settingUpperW = AesHexDecryptor.getInstance().decrypt(getString(R.string.MlccTETrZS));

        // Some values pass through unescapeJava after decryption; they are stored in whatever
        // form it returns.
        AppConstants.settingUpperI = StringEscapeUtils.unescapeJava(AesHexDecryptor.getInstance().decrypt(getString(R.string.FxKrleaNfV)));

        // Unlike the fields around it, this value is stored exactly as `decrypt` returns it,
        // without unescaping.
        AppConstants.settingUpperC = AesHexDecryptor.getInstance().decrypt(getString(R.string.LkhgLnYncI));

        AppConstants.settingO = StringEscapeUtils.unescapeJava(AesHexDecryptor.getInstance().decrypt(getString(R.string.yMrDDxNunl)));

        AppConstants.settingP = StringEscapeUtils.unescapeJava(AesHexDecryptor.getInstance().decrypt(getString(R.string.PJwKjZrzLJ)));

        AppConstants.settingQ = StringEscapeUtils.unescapeJava(AesHexDecryptor.getInstance().decrypt(getString(R.string.cWllIHXICT)));

        AppConstants.settingR = StringEscapeUtils.unescapeJava(AesHexDecryptor.getInstance().decrypt(getString(R.string.sOLQtCmFvz)));

        AppConstants.settingS = StringEscapeUtils.unescapeJava(AesHexDecryptor.getInstance().decrypt(getString(R.string.tHXEtamzsa)));

        AppConstants.settingT = StringEscapeUtils.unescapeJava(AesHexDecryptor.getInstance().decrypt(getString(R.string.iBjETJlGwq)));

        // The stored path is the external storage root, a slash, and the decrypted text. The
        // directory itself is not created here.
        AppConstants.DOWNLOAD_FILE_PATH = android.os.Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + AesHexDecryptor.getInstance().decrypt(getString(R.string.KimmcdScmd));

        AppConstants.settingUpperY = AesHexDecryptor.getInstance().decrypt(getString(R.string.CPhHHhSiEo));

        // Repeats the assignment made in `initReporter`; both read the same resource, so calling
        // both methods leaves the field unchanged.
        AppConstants.reportFormUriStart = AesHexDecryptor.getInstance().decrypt(getString(R.string.uAFDnfNtko));

        AppConstants.settingAf = AesHexDecryptor.getInstance().decrypt(getString(R.string.YIAbswXSHH));

        AppConstants.settingAg = AesHexDecryptor.getInstance().decrypt(getString(R.string.coQfHQVaAC));



        // These three fields hold Bitmap objects, not strings. Each one is null if its bytes do
        // not decode as an image.
        AppConstants.settingAi = decodeBitmap(AesHexDecryptor.getInstance().decrypt(getString(R.string.gmnTsMYiwQ)));

        AppConstants.settingAj = decodeBitmap(AesHexDecryptor.getInstance().decrypt(getString(R.string.AxoCwKJwwE)));

        AppConstants.settingAk = decodeBitmap(AesHexDecryptor.getInstance().decrypt(getString(R.string.REXOXUdWyG)));

        AppConstants.settingAl = AesHexDecryptor.getInstance().decrypt(getString(R.string.ZcSulRKWlq));

        AppConstants.settingAm = AesHexDecryptor.getInstance().decrypt(getString(R.string.fdTnxkQDny));

        AppConstants.settingAn = AesHexDecryptor.getInstance().decrypt(getString(R.string.NtlyMYAKAe));

        // This is only the default folder. The preference read at the end of this method replaces
        // it whenever a value has been saved under `storageFolderKey`.
        AppConstants.storageFolder = android.os.Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + AesHexDecryptor.getInstance().decrypt(getString(R.string.VlxeuUzdUy));

        AppConstants.settingAp = AesHexDecryptor.getInstance().decrypt(getString(R.string.YuldcPfEAs));

        AppConstants.settingAq = AesHexDecryptor.getInstance().decrypt(getString(R.string.fwzrEacqeg));

        AppConstants.settingAr = AesHexDecryptor.getInstance().decrypt(getString(R.string.vxSKiyoqZr));

        AppConstants.settingAs = AesHexDecryptor.getInstance().decrypt(getString(R.string.EEtHJGIdxr));

        AppConstants.settingAt = AesHexDecryptor.getInstance().decrypt(getString(R.string.eSkZypsyzu));

        AppConstants.settingAh = AesHexDecryptor.getInstance().decrypt(getString(R.string.yoDICwCKij));

        AppConstants.settingAu = AesHexDecryptor.getInstance().decrypt(getString(R.string.ObnRekEMKi));

        AppConstants.settingAv = AesHexDecryptor.getInstance().decrypt(getString(R.string.ZCoTTXfvcx));

        AppConstants.settingAw = AesHexDecryptor.getInstance().decrypt(getString(R.string.oRAljIEcoZ));

        AppConstants.settingAx = AesHexDecryptor.getInstance().decrypt(getString(R.string.ZMXANpSCkB));

        AppConstants.settingAy = StringEscapeUtils.unescapeJava(AesHexDecryptor.getInstance().decrypt(getString(R.string.AuFFjEawRW)));

        AppConstants.settingAz = AesHexDecryptor.getInstance().decrypt(getString(R.string.uhhkNBfAmB));

        AppConstants.settingAUpperA = AesHexDecryptor.getInstance().decrypt(getString(R.string.mJZpVoNXxB));

        AppConstants.settingAB = AesHexDecryptor.getInstance().decrypt(getString(R.string.jtDJJYvVny));

        AppConstants.settingAC = AesHexDecryptor.getInstance().decrypt(getString(R.string.lQbgeXRbcb));

        AppConstants.settingAD = AesHexDecryptor.getInstance().decrypt(getString(R.string.TSRugVxAVv));

        AppConstants.settingAE = AesHexDecryptor.getInstance().decrypt(getString(R.string.kssBFUueFu));

        AppConstants.settingAF = AesHexDecryptor.getInstance().decrypt(getString(R.string.JqZyZbtIPW));

        AppConstants.settingAG = AesHexDecryptor.getInstance().decrypt(getString(R.string.XLOKMBJjyr));

        AppConstants.settingAH = AesHexDecryptor.getInstance().decrypt(getString(R.string.RhKpKjTeWS));

        AppConstants.settingAI = AesHexDecryptor.getInstance().decrypt(getString(R.string.AKDpHgLIjj));

        // The decrypted text is used as a path inside the APK's assets, so it must name an
        // existing font file there.
        AppConstants.appTypefacePath = AesHexDecryptor.getInstance().decrypt(getString(R.string.LXaACRdaJy));

        // `createFromAsset` throws a RuntimeException if the font asset cannot be found, which
        // would stop the rest of this method from running.
        AppConstants.appTypeface = Typeface.createFromAsset(getAssets(), AppConstants.appTypefacePath);
        // Both fields refer to the same Typeface instance, so the app and icon text share one
        // font.
        AppConstants.iconTypeface = AppConstants.appTypeface;

        // These eleven values go through `unescapeJava`, so sequences such as a backslash followed
        // by n become real characters before they are stored.
        AppConstants.settingAL = StringEscapeUtils.unescapeJava(AesHexDecryptor.getInstance().decrypt(getString(R.string.iVZwXQfirf)));

        AppConstants.settingAM = StringEscapeUtils.unescapeJava(AesHexDecryptor.getInstance().decrypt(getString(R.string.SxbvXBvnhZ)));

        AppConstants.settingAN = StringEscapeUtils.unescapeJava(AesHexDecryptor.getInstance().decrypt(getString(R.string.RCMyGkIXix)));

        AppConstants.settingAO = StringEscapeUtils.unescapeJava(AesHexDecryptor.getInstance().decrypt(getString(R.string.iCAkvZIsvB)));

        AppConstants.settingAP = StringEscapeUtils.unescapeJava(AesHexDecryptor.getInstance().decrypt(getString(R.string.fBRuDOlqQx)));

        AppConstants.settingAQ = StringEscapeUtils.unescapeJava(AesHexDecryptor.getInstance().decrypt(getString(R.string.EAPGNXkpJp)));

        AppConstants.settingAR = StringEscapeUtils.unescapeJava(AesHexDecryptor.getInstance().decrypt(getString(R.string.JDzvUOoOta)));

        AppConstants.settingAS = StringEscapeUtils.unescapeJava(AesHexDecryptor.getInstance().decrypt(getString(R.string.ZDIbgMuTIP)));

        AppConstants.settingAT = StringEscapeUtils.unescapeJava(AesHexDecryptor.getInstance().decrypt(getString(R.string.gRIZqGVFiD)));

        AppConstants.settingAU = StringEscapeUtils.unescapeJava(AesHexDecryptor.getInstance().decrypt(getString(R.string.PGvcCaHNJE)));

        AppConstants.settingAV = StringEscapeUtils.unescapeJava(AesHexDecryptor.getInstance().decrypt(getString(R.string.BqLGFEphxY)));

        AppConstants.settingAW = AesHexDecryptor.getInstance().decrypt(getString(R.string.XmikykmFRb));

        // Taken straight from the platform's own string resources with no `decrypt` step, so it
        // follows the device language.
        AppConstants.cancelText = getString(android.R.string.cancel);

        AppConstants.settingAY = AesHexDecryptor.getInstance().decrypt(getString(R.string.rqLqwoTqEF));

        AppConstants.settingAZ = AesHexDecryptor.getInstance().decrypt(getString(R.string.PksajcemMZ));

        AppConstants.settingBa = AesHexDecryptor.getInstance().decrypt(getString(R.string.hnXvUbECCt));

        AppConstants.settingBb = AesHexDecryptor.getInstance().decrypt(getString(R.string.UKODaEseNu));

        AppConstants.settingBc = AesHexDecryptor.getInstance().decrypt(getString(R.string.gLprcZXzao));

        AppConstants.settingBd = AesHexDecryptor.getInstance().decrypt(getString(R.string.IpzMfaHzOp));


        AppConstants.settingBe = StringEscapeUtils.unescapeJava(AesHexDecryptor.getInstance().decrypt(getString(R.string.RwRuAAsNuE)));;

        AppConstants.settingBf = AesHexDecryptor.getInstance().decrypt(getString(R.string.vtgwNhWlNj));

        AppConstants.settingBg = AesHexDecryptor.getInstance().decrypt(getString(R.string.nAtabkvGnW));

        AppConstants.settingBh = AesHexDecryptor.getInstance().decrypt(getString(R.string.aGhuDOqTWG));

        AppConstants.settingBi = AesHexDecryptor.getInstance().decrypt(getString(R.string.QBhfpNkCVt));

        AppConstants.settingBj = AesHexDecryptor.getInstance().decrypt(getString(R.string.MZkXHGgCoE));

        AppConstants.settingBk = AesHexDecryptor.getInstance().decrypt(getString(R.string.UcDQTpbqBT));

        AppConstants.settingBl = AesHexDecryptor.getInstance().decrypt(getString(R.string.BqkmeYQOBW));

        AppConstants.settingBm = AesHexDecryptor.getInstance().decrypt(getString(R.string.SeDgQofqkp));

        AppConstants.settingBn = AesHexDecryptor.getInstance().decrypt(getString(R.string.lHDdoDCltM));

        AppConstants.settingBo = AesHexDecryptor.getInstance().decrypt(getString(R.string.dVrDSTbYvO));

        AppConstants.settingBp = AesHexDecryptor.getInstance().decrypt(getString(R.string.qwkZHqIyIa));

        AppConstants.settingBq = AesHexDecryptor.getInstance().decrypt(getString(R.string.oGelPyxYyD));

        AppConstants.settingBs = AesHexDecryptor.getInstance().decrypt(getString(R.string.kICSdWJcJC));

        AppConstants.settingBt = AesHexDecryptor.getInstance().decrypt(getString(R.string.cxpiSNTBbO));

        AppConstants.settingBu = AesHexDecryptor.getInstance().decrypt(getString(R.string.NwTjszvPQw));

        AppConstants.settingBv = AesHexDecryptor.getInstance().decrypt(getString(R.string.EjpqMgiOAM));

        // The values assigned in this block (settingUpperBA, settingBB, settingBC) are used later
        // in this method as preference keys. Moving these assignments below the preference reads
        // would make those reads use stale keys.
        AppConstants.settingUpperBA = AesHexDecryptor.getInstance().decrypt(getString(R.string.RosBhBrnsK));

        AppConstants.settingBB = AesHexDecryptor.getInstance().decrypt(getString(R.string.LwecMsfeku));

        AppConstants.settingBC = AesHexDecryptor.getInstance().decrypt(getString(R.string.iTKVgOsYqN));

        AppConstants.settingBD = AesHexDecryptor.getInstance().decrypt(getString(R.string.WofmyRCUZG));

        AppConstants.settingBE = AesHexDecryptor.getInstance().decrypt(getString(R.string.bZdyXeUOTV));

        AppConstants.settingBF = AesHexDecryptor.getInstance().decrypt(getString(R.string.pGJiGCJJJN));

        AppConstants.settingBG = AesHexDecryptor.getInstance().decrypt(getString(R.string.AXlLLDkKLV));

        // Like `cancelText`, this comes from the platform resources without a `decrypt` step.
        AppConstants.okText = getString(android.R.string.ok);

        AppConstants.settingBI = AesHexDecryptor.getInstance().decrypt(getString(R.string.WoEcWHUCoj));

        AppConstants.settingBJ = AesHexDecryptor.getInstance().decrypt(getString(R.string.UFAtBxVVou));

        AppConstants.settingBK = AesHexDecryptor.getInstance().decrypt(getString(R.string.eHIXXYdyZm));

        AppConstants.settingBL = AesHexDecryptor.getInstance().decrypt(getString(R.string.EXGJPauWtN));

        AppConstants.settingBM = AesHexDecryptor.getInstance().decrypt(getString(R.string.XymNvwsuwv));

        AppConstants.settingBN = AesHexDecryptor.getInstance().decrypt(getString(R.string.obPryLtaZp));

        AppConstants.settingBO = AesHexDecryptor.getInstance().decrypt(getString(R.string.sDbunnCvKw));

        AppConstants.settingBP = AesHexDecryptor.getInstance().decrypt(getString(R.string.MxumdEDToW));

        AppConstants.settingBQ = AesHexDecryptor.getInstance().decrypt(getString(R.string.MbqBBUxMOj));

        AppConstants.settingBR = AesHexDecryptor.getInstance().decrypt(getString(R.string.znMxsyZhMb));

        AppConstants.settingBS = AesHexDecryptor.getInstance().decrypt(getString(R.string.rzKtYDMBvK));

        AppConstants.settingBT = AesHexDecryptor.getInstance().decrypt(getString(R.string.zxNVjdhuKH));

        AppConstants.settingBU = AesHexDecryptor.getInstance().decrypt(getString(R.string.EeVoRmxptD));

        AppConstants.settingBV = AesHexDecryptor.getInstance().decrypt(getString(R.string.OmeXOJTpNH));

        AppConstants.settingBW = AesHexDecryptor.getInstance().decrypt(getString(R.string.awYlKZUhSS));

        // Unlike its neighbours, this value goes through unescapeHtml4 instead of unescapeJava.
        AppConstants.settingBX = StringEscapeUtils.unescapeHtml4(AesHexDecryptor.getInstance().decrypt(getString(R.string.oSQnnRvbyI)));

        // Unescaped with `unescapeJava`, unlike the HTML-unescaped value just above it.
        AppConstants.settingBY = StringEscapeUtils.unescapeJava(AesHexDecryptor.getInstance().decrypt(getString(R.string.MvnyCcQRYf)));

        AppConstants.settingBZ = AesHexDecryptor.getInstance().decrypt(getString(R.string.iZdkLbAExE));

        AppConstants.settingCG = AesHexDecryptor.getInstance().decrypt(getString(R.string.jCxfSrNrbc));

        AppConstants.settingCa = AesHexDecryptor.getInstance().decrypt(getString(R.string.NfHETgcxBw));

        AppConstants.settingCb = AesHexDecryptor.getInstance().decrypt(getString(R.string.hkFAkeJXwz));

        AppConstants.settingCc = AesHexDecryptor.getInstance().decrypt(getString(R.string.ikycxwAiFA));

        AppConstants.settingCd = AesHexDecryptor.getInstance().decrypt(getString(R.string.KhobDlLqtn));

        AppConstants.settingCe = AesHexDecryptor.getInstance().decrypt(getString(R.string.JGnCuPsbJU));

        AppConstants.settingCf = AesHexDecryptor.getInstance().decrypt(getString(R.string.YldLEiqkiH));

        // This value becomes the key for the integer preference read at the end of the method.
        AppConstants.settingCh = AesHexDecryptor.getInstance().decrypt(getString(R.string.zRHgAqINAw));

        AppConstants.settingCi = AesHexDecryptor.getInstance().decrypt(getString(R.string.XdrVvEFsqo));

        // Rewrites the second URI part with the same value that `initReporter` assigns.
        AppConstants.reportFormUriEnd = AesHexDecryptor.getInstance().decrypt(getString(R.string.nYodDjIqER));

        AppConstants.settingCl = AesHexDecryptor.getInstance().decrypt(getString(R.string.WENCSceprh));

        AppConstants.settingCk = AesHexDecryptor.getInstance().decrypt(getString(R.string.fjnuhKTBxb));

        AppConstants.settingCm = AesHexDecryptor.getInstance().decrypt(getString(R.string.SDbcJgPJcx));

        AppConstants.settingCn = AesHexDecryptor.getInstance().decrypt(getString(R.string.HndAwyMeqb));

        AppConstants.settingCo = AesHexDecryptor.getInstance().decrypt(getString(R.string.VfPldYEkEw));

        AppConstants.settingCp = AesHexDecryptor.getInstance().decrypt(getString(R.string.fkqLTDGlVQ));

        AppConstants.settingCq = AesHexDecryptor.getInstance().decrypt(getString(R.string.RCGFoggoQG));

        AppConstants.settingCr = AesHexDecryptor.getInstance().decrypt(getString(R.string.CCclRPOEqu));

        AppConstants.settingCs = AesHexDecryptor.getInstance().decrypt(getString(R.string.cxxgyptdAx));

        AppConstants.settingCt = AesHexDecryptor.getInstance().decrypt(getString(R.string.guQxfFbCUm));

        // Field names are case-sensitive: `settingBw` and `settingBW` are separate fields that
        // hold different resources.
        AppConstants.settingBw = AesHexDecryptor.getInstance().decrypt(getString(R.string.AwUwOxiGNj));

        AppConstants.settingCu = AesHexDecryptor.getInstance().decrypt(getString(R.string.iCQXjbvzji));

        AppConstants.settingCv = AesHexDecryptor.getInstance().decrypt(getString(R.string.LHLguTWvwR));

        AppConstants.settingCw = AesHexDecryptor.getInstance().decrypt(getString(R.string.nTuVDKImfD));

        AppConstants.settingCx = AesHexDecryptor.getInstance().decrypt(getString(R.string.yVxzGOcSAI));

        AppConstants.settingCy = AesHexDecryptor.getInstance().decrypt(getString(R.string.aIOrtdzvsr));

        AppConstants.settingCz = AesHexDecryptor.getInstance().decrypt(getString(R.string.saHoFXjLYv));

        AppConstants.settingCB = AesHexDecryptor.getInstance().decrypt(getString(R.string.oudPVIQpiB));

        AppConstants.settingCA = AesHexDecryptor.getInstance().decrypt(getString(R.string.LjfhBVvPWU));

        AppConstants.settingCC = AesHexDecryptor.getInstance().decrypt(getString(R.string.kYWIZsmSWv));

        AppConstants.settingCD = AesHexDecryptor.getInstance().decrypt(getString(R.string.FYBPFpLDvy));

        AppConstants.settingCE = AesHexDecryptor.getInstance().decrypt(getString(R.string.wofzOWzrDA));

        AppConstants.settingCF = AesHexDecryptor.getInstance().decrypt(getString(R.string.unMyaVzPPO));

        AppConstants.settingCJ = AesHexDecryptor.getInstance().decrypt(getString(R.string.sHjPVCAdus));

        // This is the only value in this stretch that is passed through `unescapeJava`.
        AppConstants.settingCK = StringEscapeUtils.unescapeJava(AesHexDecryptor.getInstance().decrypt(getString(R.string.RXSHiZOwUx)));

        AppConstants.settingCH = AesHexDecryptor.getInstance().decrypt(getString(R.string.jbCklnGmGY));

        AppConstants.settingCI = AesHexDecryptor.getInstance().decrypt(getString(R.string.DcfPEUBnUP));

        AppConstants.settingCL = AesHexDecryptor.getInstance().decrypt(getString(R.string.YEWTFrwpHg));

        AppConstants.settingCM = AesHexDecryptor.getInstance().decrypt(getString(R.string.VETqBpGVew));

        AppConstants.settingCN = AesHexDecryptor.getInstance().decrypt(getString(R.string.KjcGYLbFNQ));

        AppConstants.settingCO = AesHexDecryptor.getInstance().decrypt(getString(R.string.buiMxaSbYh));

        AppConstants.settingCP = AesHexDecryptor.getInstance().decrypt(getString(R.string.EfZuJJqhrF));

        AppConstants.settingCQ = AesHexDecryptor.getInstance().decrypt(getString(R.string.eqwnzPgYjB));

        AppConstants.settingCR = AesHexDecryptor.getInstance().decrypt(getString(R.string.NzytQxtTXe));

        AppConstants.settingCW = AesHexDecryptor.getInstance().decrypt(getString(R.string.aIWsYWYIje));

        AppConstants.settingCS = AesHexDecryptor.getInstance().decrypt(getString(R.string.fxfvcuChRT));

        AppConstants.settingCT = AesHexDecryptor.getInstance().decrypt(getString(R.string.HNheVxQoeg));

        AppConstants.settingCU = AesHexDecryptor.getInstance().decrypt(getString(R.string.MQIynMrNGe));

        AppConstants.settingCV = AesHexDecryptor.getInstance().decrypt(getString(R.string.bQSTbblbBw));

        AppConstants.settingCY = AesHexDecryptor.getInstance().decrypt(getString(R.string.OwKDhuevlp));

        // The literal suffix, including its leading space, is appended after `decrypt`, so it is
        // part of the stored value whatever the resource holds.
        AppConstants.settingCZ = AesHexDecryptor.getInstance().decrypt(getString(R.string.bvYpCGiypc)) + " 1.38";

        AppConstants.settingDa = AesHexDecryptor.getInstance().decrypt(getString(R.string.vFvtjzkByD));


        // Uses the saved folder if there is one; otherwise it keeps the default built above from
        // the external storage root.
        AppConstants.storageFolder = preferences.getString(AppConstants.storageFolderKey, AppConstants.storageFolder);

        // The keys for the preference reads here were assigned earlier in this method. The
        // defaults are true, false and true for the booleans and 1 for the integer, and they apply
        // whenever nothing has been saved under a key.
        AppConstants.settingBx = preferences.getBoolean(AppConstants.settingUpperBA, true);

        AppConstants.settingBy = preferences.getBoolean(AppConstants.settingBB, false);

        AppConstants.settingBz = preferences.getBoolean(AppConstants.settingBC, true);

        AppConstants.settingCg = preferences.getInt(AppConstants.settingCh, 1);


    }

}

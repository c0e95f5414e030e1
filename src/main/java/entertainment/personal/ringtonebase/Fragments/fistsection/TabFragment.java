/*
 * Builds a two-page tab pager whose adapter also reports when a ringtone row asks for an action,
 * and answers with a bottom sheet of four targets. Each target requests an interstitial, checks
 * the system-settings write permission and then the external-storage write permission. Only with
 * both granted does it hand the row to setRingtone with a tag naming the target. The instance is
 * shared through newInstance, so a second view creation finds isLoaded set and reloads the
 * wallpaper page.
 */
package entertainment.personal.ringtonebase.Fragments.fistsection;

import android.Manifest;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import entertainment.personal.ringtonebase.Adapter.TabLayoutAdapter;
import entertainment.personal.ringtonebase.R;
import entertainment.personal.ringtonebase.UtilsFuc;
import entertainment.personal.ringtonebase.models.RingtoneModel;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Hosts the Music and Wallpaper tabs, plus the bottom sheet that copies a chosen raw ringtone to
 * external storage, registers it in MediaStore and sets it as the default.
 */
public class TabFragment extends Fragment {
    /**
     * Shared instance returned by newInstance, which keeps isLoaded across view recreations.
     */
    public static TabFragment tabFragment;

    private TabLayout tabLayout;
    private ViewPager viewPager;

    private TabLayoutAdapter adapter;

    private InterstitialAd interstitialAd;

    /**
     * False only until the first view creation; later ones reload the wallpaper page.
     */
    private boolean isLoaded = false;

    private LinearLayout ln_banner_ads;
    private AdView adView;


    public TabFragment() {
        // Required empty public constructor
    }


    /**
     * Creates the fragment on the first call and returns that same object afterwards.
     */
    public static TabFragment newInstance() {
        if (tabFragment == null) {
            tabFragment = new TabFragment();
        }
        return tabFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        tabLayout = view.findViewById(R.id.tab_layout);
        viewPager = view.findViewById(R.id.view_pager);

        ln_banner_ads = view.findViewById(R.id.ln_banner_ads);

        // Child fragment manager, so the pages belong to this fragment and go with it.
        adapter = new TabLayoutAdapter(getContext(), getChildFragmentManager());
        tabLayout.addTab(tabLayout.newTab().setText("Songs"));
        tabLayout.addTab(tabLayout.newTab().setText("Albums"));
        viewPager.setAdapter(adapter);
        // setupWithViewPager rebuilds the tabs from the adapter, replacing the two added above;
        // the icons are set after it on positions 0 and 1, so the adapter must supply at least two
        // pages.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.getTabAt(0).setIcon(R.drawable.ic_icon_music);
        tabLayout.getTabAt(1).setIcon(R.drawable.ic_picture);

        // The first view creation only sets the flag; on a later one page 1, which must be a
        // WallpaperFragment for the cast, is told to load its data again.
        if (!isLoaded) {
            isLoaded = true;
        } else {
            ((WallpaperFragment) adapter.getItem(1)).loadData();
        }

        adapter.setRingtoneSetActionListener(new TabLayoutAdapter.RingtoneSetActionListener() {
            @Override
            public void setAction(Fragment fragment, final RingtoneModel dataRingtone) {


                // A new sheet is built for every request, so its click listeners capture this
                // call's dataRingtone.
                View viewSetRingtone = getLayoutInflater().inflate(R.layout.set_action_ringtone, null);
                TextView tvSetRingtone = viewSetRingtone.findViewById(R.id.tvSetRingtone);
                TextView tvSetRingtonePhoneCall = viewSetRingtone.findViewById(R.id.tvSetRingtonePhoneCall);
                TextView tvSetRingtoneSMS = viewSetRingtone.findViewById(R.id.tvSetRingtoneSMS);
                TextView tvSetRingtoneAlarm = viewSetRingtone.findViewById(R.id.tvSetRingtoneAlarm);

                final BottomSheetDialog dialog = new BottomSheetDialog(getActivity());
                dialog.setContentView(viewSetRingtone);

                // Looked up through the dialog, which finds them only after setContentView has
                // attached the inflated view.
                TextView tv_name_ringtone = dialog.findViewById(R.id.tv_name_ringtone);
                TextView tvTimeDuration = dialog.findViewById(R.id.tvTimeDuration);


                tv_name_ringtone.setText(dataRingtone.getName());


                // Shows the duration text UtilsFuc builds from the row's current play time and
                // total time.
                tvTimeDuration.setText(UtilsFuc.handleTimeDuration(dataRingtone.getCurrentTimePlay(), dataRingtone.getTotalTime()));

                // The first option tags the file as music; setRingtone still sets it as the
                // default ringtone for this tag.
                tvSetRingtone.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // The interstitial is requested before the permission checks, so it is
                        // requested on every tap, whether or not the tone gets set.
                        showAdsFull();

                        // WRITE_SETTINGS is checked first because setting a system default needs
                        // it; when missing, the settings screen has already been opened and only a
                        // toast follows. With WRITE_SETTINGS but no storage permission, the
                        // storage permission is requested with code 0 and this tap sets nothing. A
                        // failed copy leaves the sheet open without a message.
                        if (checkSystemWritePermission()) {
                            if (ContextCompat.checkSelfPermission(getActivity(),
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                    == PackageManager.PERMISSION_GRANTED) {
                                //Setting Ringtone
                                if (setRingtone(dataRingtone, "is_music")) {
                                    Toast.makeText(getActivity(), R.string.set_ringtone_success, Toast.LENGTH_SHORT).show();
                                    dialog.dismiss();
                                }
                            } else {
                                ActivityCompat.requestPermissions(
                                        getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        0);
                            }
                        } else {
                            Toast.makeText(getActivity(), R.string.question_permission, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                // Tagged as a ringtone, so the file is flagged IS_RINGTONE and becomes the default
                // ringtone; the permission steps are the same as for the first option.
                tvSetRingtonePhoneCall.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        showAdsFull();
                        if (checkSystemWritePermission()) {
                            if (ContextCompat.checkSelfPermission(getActivity(),
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                    == PackageManager.PERMISSION_GRANTED) {
                                //Setting Ringtone
                                if (setRingtone(dataRingtone, "is_ringtone")) {
                                    Toast.makeText(getActivity(), R.string.set_ringtone_success, Toast.LENGTH_SHORT).show();
                                    dialog.dismiss();
                                }
                            } else {
                                ActivityCompat.requestPermissions(
                                        getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        0);
                            }
                        } else {
                            Toast.makeText(getActivity(), R.string.question_permission, Toast.LENGTH_SHORT).show();
                        }


                    }
                });
                // The SMS option uses the notification tag, so the tone becomes the default
                // notification sound.
                tvSetRingtoneSMS.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        showAdsFull();
                        if (checkSystemWritePermission()) {
                            if (ContextCompat.checkSelfPermission(getActivity(),
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                    == PackageManager.PERMISSION_GRANTED) {
                                //Setting Ringtone
                                if (setRingtone(dataRingtone, "is_notification")) {
                                    Toast.makeText(getActivity(), R.string.set_ringtone_success, Toast.LENGTH_SHORT).show();
                                    dialog.dismiss();
                                }
                            } else {
                                ActivityCompat.requestPermissions(
                                        getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        0);
                            }
                        } else {
                            Toast.makeText(getActivity(), R.string.question_permission, Toast.LENGTH_SHORT).show();
                        }


                    }
                });
                // Tagged as an alarm, so the tone becomes the default alarm sound.
                tvSetRingtoneAlarm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showAdsFull();
                        if (checkSystemWritePermission()) {
                            if (ContextCompat.checkSelfPermission(getActivity(),
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                    == PackageManager.PERMISSION_GRANTED) {
                                //Setting Ringtone
                                if (setRingtone(dataRingtone, "is_alarm")) {

                                    Toast.makeText(getActivity(), R.string.set_ringtone_success, Toast.LENGTH_SHORT).show();
                                    dialog.dismiss();
                                }
                            } else {
                                ActivityCompat.requestPermissions(
                                        getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        0);
                            }
                        } else {
                            Toast.makeText(getActivity(), R.string.question_permission, Toast.LENGTH_SHORT).show();
                        }
                    }
                });

                // The sheet stays open after a failed set or a permission detour; only a success
                // dismisses it.
                dialog.show();

            }
        });


    }


    /**
     * A new InterstitialAd is made on each call and handed to UtilsFuc.randomAds with a listener
     * that shows it as soon as it reports loaded.
     */
    private void showAdsFull() {
        interstitialAd = new InterstitialAd(getActivity());
        UtilsFuc.randomAds(getContext(), interstitialAd, new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                interstitialAd.show();
            }
        });
    }

    /**
     * Copies the raw resource named like nameSource without ".mp3" into media/audio/ringtones
     * under external storage and asks the media scanner to index it. Then it registers the file in
     * MediaStore with the flag chosen by tag and sets the new URI as the default of that kind: the
     * notification sound for "is_notification", the alarm for "is_alarm", else the ringtone.
     * Returns false only when reading or writing the file fails. An unknown tag still registers
     * the file, just without a type flag.
     */
    public boolean setRingtone(RingtoneModel ringtoneModel, String tag) {
        int ringtoneResId = getResources().getIdentifier(ringtoneModel.getNameSource().replace(".mp3", ""), "raw", getActivity().getPackageName());

        // getIdentifier returns 0 for an unknown name, and openRawResource then throws instead of
        // returning a stream.
        InputStream inputStream = getActivity().getResources().openRawResource(ringtoneResId);
        byte[] rawSoundData;
        try {
            // The buffer is sized from available() and filled by one read; a read failure makes
            // the method return false before anything is written.
            rawSoundData = new byte[inputStream.available()];

            inputStream.read(rawSoundData);
            inputStream.close();
        } catch (IOException e) {
            return false;
        }

        String newPathFolder = Environment.getExternalStorageDirectory().getPath() + "/media/audio/ringtones/";
        // The file name is nameSource with .mp3 appended, while the resource lookup drops .mp3: a
        // nameSource of bell.mp3 reads raw resource bell and writes bell.mp3.mp3.
        String newPath = ringtoneModel.getNameSource() + ".mp3";
        File file = new File(newPathFolder);

        if (!file.exists()) {
            // The mkdirs result is not checked; if the folder still cannot be made, the
            // FileOutputStream below fails and the method returns false.
            file.mkdirs();
        }

        try {
            // An existing file of the same name is overwritten.
            FileOutputStream fos = new FileOutputStream(newPathFolder + newPath);
            fos.write(rawSoundData);
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            return false;
        } catch (IOException e) {
            return false;
        }
        getActivity().sendBroadcast(
                new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + newPathFolder + newPath)));


        File ringtoneFile = new File(newPathFolder, newPath);

        ContentValues values = new ContentValues();
        // Title, artist and display name all take the file name.
        values.put(MediaStore.MediaColumns.DATA, newPathFolder + newPath);
        values.put(MediaStore.MediaColumns.TITLE, newPath);
        values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/ogg");
        values.put(MediaStore.Audio.Media.ARTIST, newPath);
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, newPath);

        // Stays the ringtone type for is_ringtone, is_music and any unknown tag; only the
        // notification and alarm tags change it.
        int type = RingtoneManager.TYPE_RINGTONE;
        if (tag.equals("is_ringtone")) {
            values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
        } else if (tag.equals("is_notification")) {
            values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
            type = RingtoneManager.TYPE_NOTIFICATION;
        } else if (tag.equals("is_alarm")) {
            values.put(MediaStore.Audio.Media.IS_ALARM, true);
            type = RingtoneManager.TYPE_ALARM;
        } else if (tag.equals("is_music")) {
            values.put(MediaStore.Audio.Media.IS_MUSIC, true);
        }


        // The content URI is chosen from the file's path, so a file under external storage maps to
        // the external audio table.
        Uri uri = MediaStore.Audio.Media.getContentUriForPath(ringtoneFile.getAbsolutePath());

        // Any row already stored for this path is deleted first, so the entry left by an earlier
        // setting of the same tone is gone before inserting.
        getActivity().getContentResolver().delete(uri, MediaStore.MediaColumns.DATA + "=?", new String[]{ringtoneFile.getAbsolutePath()});
        Uri newUri = getActivity().getContentResolver().insert(uri, values);

        // The URI returned by the insert becomes the system default for the chosen type.
        RingtoneManager.setActualDefaultRingtoneUri(getActivity(), type, newUri);

        getActivity().getContentResolver().insert(uri, values);

        return true;
    }

    /**
     * On API 23 and later, opens the system settings screen when WRITE_SETTINGS is missing, and
     * returns whether Settings.System.canWrite reports the permission as granted. Before API 23
     * the permission is granted at install, so it returns true.
     */
    private boolean checkSystemWritePermission() {
        boolean retVal = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            retVal = Settings.System.canWrite(getActivity());
            if (!retVal) {
                openAndroidPermissionsMenu();
            }
        }
        return retVal;
    }

    /**
     * The version check keeps the ACTION_MANAGE_WRITE_SETTINGS intent, which exists from API 23,
     * from being used earlier; the package URI opens this app's own entry.
     */
    private void openAndroidPermissionsMenu() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
            intent.setData(Uri.parse("package:" + getActivity().getPackageName()));
            getActivity().startActivity(intent);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_tab_popular, container, false);
    }

}

/*
 * Lists the bundled ringtones in a RecyclerView, plays one raw resource at a time, and keeps each
 * row's state, elapsed seconds and total seconds in defaultList, which the RingtoneAdapter
 * renders. The list is read once from the RingtoneDefault asset, and then each entry's duration is
 * probed. A tap on a row reaches playAudio: on the same row it toggles pause and resume, and on
 * another row it resets the old one and runs playBeep. playBeep replaces the player and calls
 * handlePlayAudio, which shows Prepare and starts playback a second later. updateUITimeAudio's
 * one-second timer adds seconds to the row only while the player is playing.
 */
package entertainment.personal.ringtonebase.Fragments.fistsection;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;

import entertainment.personal.ringtonebase.Adapter.RingtoneAdapter;
import entertainment.personal.ringtonebase.R;
import entertainment.personal.ringtonebase.UtilsFuc;
import entertainment.personal.ringtonebase.models.AdsRingtoneModel;
import entertainment.personal.ringtonebase.models.ERingtone;
import entertainment.personal.ringtonebase.models.EStatePlayRingtone;
import entertainment.personal.ringtonebase.models.RingtoneModel;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MusicFragment extends Fragment {

    /**
     * Shared instance returned by newInstance, so the list and player state outlive a recreated
     * view.
     */
    public static MusicFragment musicFragment;


    private Gson gson = new Gson();
    private RecyclerView rvRingtone;

    /**
     * Loaded once and reused by every adapter this fragment builds; row indexes from the adapter
     * index straight into it.
     */
    private List<RingtoneModel> defaultList;

    private RingtoneAdapter ringtoneAdapter;

    private MediaPlayer mediaPlayer;

    /**
     * Pending one-second delay before start; a new request cancels the previous one so an earlier
     * start cannot fire.
     */
    private CountDownTimer countDownTimerPlayAudio;


    private Timer timer;

    /**
     * Seconds played on the current row. It is reset when another row starts or playback
     * completes, but not on resume, so counting continues from where pause left it.
     */
    private int currentTime = 0;

    private RingtoneSetActionListener ringtoneSetActionListener;


    private LinearLayout ln_banner_ads;
    private AdView adView;
    /**
     * Row whose player is current; starts at 0 and is changed only by updateUITimeAudio.
     */
    private int oldIndex = 0;

    private boolean isDataLoaded = false;

    public MusicFragment() {
        // Required empty public constructor
    }


    public static MusicFragment newInstance() {
        if (musicFragment == null) {
            musicFragment = new MusicFragment();
        }
        return musicFragment;
    }

    public RingtoneSetActionListener getRingtoneSetActionListener() {
        return ringtoneSetActionListener;
    }

    public void setRingtoneSetActionListener(RingtoneSetActionListener ringtoneSetActionListener) {
        this.ringtoneSetActionListener = ringtoneSetActionListener;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        rvRingtone = view.findViewById(R.id.rvRingtone);

        ln_banner_ads = view.findViewById(R.id.ln_banner_ads);
        addAds();


        // Only the first view creation reads the asset and probes durations; later views reuse the
        // list with its row states.
        if (defaultList == null) {
            defaultList = getListRingtoneFromAsset();
            getTimeSeekAudio();
        }

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        rvRingtone.setLayoutManager(linearLayoutManager);

        ringtoneAdapter = new RingtoneAdapter(getActivity(), defaultList);
        rvRingtone.setAdapter(ringtoneAdapter);


        ringtoneAdapter.setRingtonePlayListener(new RingtoneAdapter.RingtonePlayListener() {
            @Override
            public void playAudio(String path, final int index) {
                // Same row with a live player toggles. Resume reschedules the start and restarts
                // the timer; updateUITimeAudio clears the row's displayed time, but currentTime
                // keeps its count, so a row paused at 5 shows 0 and then 6 on the first tick after
                // playback starts again.
                if (mediaPlayer != null && oldIndex == index) {
                    if (mediaPlayer.isPlaying()) {
                        handleOnPause();
                    } else {
                        handlePlayAudio(index);
                        updateUITimeAudio(index);
                    }
                } else {
                    // Another row, or no player yet: the old row is cleared before
                    // updateUITimeAudio moves oldIndex to the new row, so this order is needed to
                    // reset the right row. With no player yet, row 0 is left as it is.
                    if (mediaPlayer != null) {
                        defaultList.get(oldIndex).setCurrentTimePlay(0);
                        defaultList.get(oldIndex).setStatePlayRingtone(EStatePlayRingtone.None);
                        ringtoneAdapter.notifyItemChanged(oldIndex);
                    }
                    playBeep(index);
                    // Reset after playBeep and before the timer starts, so the new row counts from
                    // 0.
                    currentTime = 0;
                    updateUITimeAudio(index);

                }


            }

            // Forwarded to the host without a null check, so setRingtoneSetActionListener must
            // have been called first.
            @Override
            public void setAction(RingtoneModel ringtoneModel) {
                ringtoneSetActionListener.setAction(ringtoneModel);
            }
        });
    }

    /**
     * Offline, the banner container is emptied. Online, the AdView is built and its load requested
     * only once, then detached from any earlier parent, because a view can have only one parent,
     * and added to this view's container. Any exception is printed and the banner is skipped.
     */
    public void addAds() {
        try {
            if (!UtilsFuc.isNetworkConnected(getContext())) {
                if (ln_banner_ads.getChildCount() > 0) {
                    ln_banner_ads.removeAllViews();
                }

                if (adView != null && adView.getParent() != null) {
                    ((ViewGroup) adView.getParent()).removeAllViews();
                }

            } else {

                if (adView == null) {
                    adView = new AdView(getActivity());
                    adView.setAdUnitId(getString(R.string.id_ads_banner_wallpaper_popular));

                    adView.setAdSize(AdSize.SMART_BANNER);
                    AdRequest adRequest = new AdRequest.Builder().build();
                    adView.loadAd(adRequest);
                }
                if (ln_banner_ads.getChildCount() > 0) {
                    ln_banner_ads.removeAllViews();
                }
                if (adView.getParent() != null) {
                    ((ViewGroup) adView.getParent()).removeAllViews();
                }
                ln_banner_ads.addView(adView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * For each entry, resolves the raw resource named like nameSource without ".mp3" and stores
     * its duration as the total time. Each probing player is released at once, and mediaPlayer
     * stays null until a row is played. An exception ends the loop, and the remaining entries keep
     * their default total.
     */
    private void getTimeSeekAudio() {
        try {
            for (int i = 0; i < defaultList.size(); i++) {
                int ringtoneResId = getResources().getIdentifier(defaultList.get(i).getNameSource().replace(".mp3", ""), "raw", getActivity().getPackageName());
                MediaPlayer player = MediaPlayer.create(getActivity(), ringtoneResId);

                defaultList.get(i).setTotalTime(formateMilliSeccond(player.getDuration()));
                player.release();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns whole seconds plus one, dropping the millisecond remainder. For 3,725,000 ms: hours
     * 1, minutes 2, seconds 5, so (60 + 2) * 60 + 5 + 1 = 3726; for 30,500 ms it returns 31.
     */
    public int formateMilliSeccond(long milliseconds) {
        // Convert total duration into time
        int hours = (int) (milliseconds / (1000 * 60 * 60));
        int minutes = (int) (milliseconds % (1000 * 60 * 60)) / (1000 * 60);
        int seconds = (int) ((milliseconds % (1000 * 60 * 60)) % (1000 * 60) / 1000);
        return (hours * 60 + minutes) * 60 + seconds + 1;
    }


    /**
     * Inserts an ADS entry at each index that is a multiple of 8, with the size re-read as the
     * list grows. For 10 rows: an ad goes in at 0 (size 11), then at 8 (size 12), and the loop
     * stops at 16, so 7 ringtones sit between the two ads.
     */
    private void addAdsToList() {
        for (int i = 0; i < defaultList.size(); i++) {
            if (i % 8 == 0) {
                AdsRingtoneModel adsRingtoneModel = new AdsRingtoneModel(ERingtone.ADS);
                defaultList.add(i, adsRingtoneModel);
            }
        }
    }

    private void handleOnPause() {
        // Only a started player can pause: one still in Prepare is left ready to start.
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
        defaultList.get(oldIndex).setStatePlayRingtone(EStatePlayRingtone.None);
        ringtoneAdapter.notifyItemChanged(oldIndex);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_music, container, false);
    }

    /**
     * Each line of the RingtoneDefault asset is parsed by Gson as one RingtoneModel, then marked
     * as a ringtone row in the None state. An IOException stops reading and returns the rows
     * parsed so far, so a missing asset gives an empty list.
     */
    public List<RingtoneModel> getListRingtoneFromAsset() {
        List<RingtoneModel> list = new ArrayList<>();
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(
                    new InputStreamReader(getActivity().getAssets().open("RingtoneDefault")));

            String mLine;
            while ((mLine = reader.readLine()) != null) {
                RingtoneModel ringtoneModel = gson.fromJson(mLine, RingtoneModel.class);
                ringtoneModel.setType(ERingtone.RINGTONE);
                ringtoneModel.setStatePlayRingtone(EStatePlayRingtone.None);
                list.add(ringtoneModel);
            }
        } catch (IOException e) {
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                }
            }
        }
        return list;
    }


    /**
     * Stops the current player when it is playing and releases it. Then it creates a player for
     * the row and schedules its start through handlePlayAudio.
     */
    public void playBeep(final int index) {
        try {
            if (mediaPlayer != null) {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                }
                mediaPlayer.release();
            }
            int ringtoneResId = getResources().getIdentifier(defaultList.get(index).getNameSource().replace(".mp3", ""), "raw", getActivity().getPackageName());
            // MediaPlayer.create returns an already prepared player, so start can be called later
            // without prepare.
            mediaPlayer = MediaPlayer.create(getActivity(), ringtoneResId);

            handlePlayAudio(index);

            // On completion the row returns to None at 0 seconds and the timer is cancelled; the
            // next play builds a new Timer.
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    defaultList.get(index).setCurrentTimePlay(0);
                    defaultList.get(index).setStatePlayRingtone(EStatePlayRingtone.None);
                    ringtoneAdapter.notifyItemChanged(index);
                    timer.cancel();
                    timer.purge();
                    currentTime = 0;

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows Prepare at once, then after one second sets Playing and starts the player. onFinish
     * reads the mediaPlayer field when it fires, so it starts whichever player is current then.
     */
    void handlePlayAudio(final int index) {
        if (countDownTimerPlayAudio != null) {
            countDownTimerPlayAudio.cancel();
        }

        defaultList.get(index).setStatePlayRingtone(EStatePlayRingtone.Prepare);
        ringtoneAdapter.notifyItemChanged(index);

        countDownTimerPlayAudio = new CountDownTimer(1000, 1000) {
            @Override
            public void onTick(long l) {

            }

            @Override
            public void onFinish() {
                defaultList.get(index).setStatePlayRingtone(EStatePlayRingtone.Playing);
                ringtoneAdapter.notifyItemChanged(index);
                mediaPlayer.start();
            }
        }.start();
    }

    /**
     * Restarts the one-second ticker for the row and clears the previous row's displayed time
     * first. The first tick runs at once but adds nothing while the player is still in Prepare.
     */
    public void updateUITimeAudio(final int index) {
        if (timer != null) {
            timer.cancel();
            timer.purge();

            defaultList.get(oldIndex).setCurrentTimePlay(0);
            ringtoneAdapter.notifyItemChanged(oldIndex);


        }
        // Recording the row here is what lets playAudio tell a toggle on the same row from a
        // switch to another.
        oldIndex = index;
        timer = new Timer();
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                // The adapter is touched only on the UI thread, because TimerTask runs on a
                // background thread. Once the fragment is detached there is no activity to post to.
                Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mediaPlayer != null) {
                            if (mediaPlayer.isPlaying()) {
                                currentTime = currentTime + 1;
                                defaultList.get(index).setCurrentTimePlay(currentTime);
                                ringtoneAdapter.notifyItemChanged(index);

                            }
                        }
                    }
                });
            }
        }, 0, 1000);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen cancels a pending start, pauses playback and clears the Playing
        // state. The timer keeps running but adds nothing while the player is paused. Before any
        // row has played there is no player and no row to clear.
        if (countDownTimerPlayAudio != null) {
            countDownTimerPlayAudio.cancel();
        }
        if (mediaPlayer != null) {
            handleOnPause();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // The player and the timer go with the fragment; a later play makes new ones.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (timer != null) {
            timer.cancel();
        }
    }


    /**
     * Receives the RingtoneModel the adapter passes to setAction.
     */
    public interface RingtoneSetActionListener {
        void setAction(RingtoneModel ringtoneModel);
    }
}

/*
 * Connects the player screen to the music service. bound and service are package-visible fields.
 * Most methods check bound before calling the service and return 0, null, false or an empty list
 * while it is unbound. Library reads, playlist setup and the saved-song lookup run on RxJava
 * schedulers and deliver on the main thread, with each subscription kept in the inherited
 * subscriptions. The constructor registers with EventBus, so destroy must be called to unregister.
 */
package app.music.player.core.ui.player;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import app.library.data.AllAlbumsRepository;
import app.library.data.AllArtistsRepository;
import app.library.data.RepositoryManager;
import app.library.model.ArtistItem;
import app.library.model.AudioFile;
import app.library.model.PlaybackInfo;
import app.library.model.AlbumItem;
import app.music.player.core.ui.base.BasePresenter;
import app.ui.addtoplaylist.AddPlaylistDialog;
import app.ui.helpers.AppHelper;
import app.ui.helpers.Logger;

import com.galverex.optimus.samsungmusicplayer.R;
import com.galverex.optimus.samsungmusicplayer.data.service.MusicService;
import com.galverex.optimus.samsungmusicplayer.data.service.PlaybackListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;
import rx.Observable;

public class PlayerPresenter extends BasePresenter<PlayerView> {

    PlaybackListener serviceListener = new PlayerServiceListener(this);
    MusicService service;
    private ServiceConnection serviceConnection = new PlayerServiceConnection(this);
    boolean bound;

    public PlayerPresenter(PlayerView playerView) {
        super(playerView);
        // Registered here and unregistered only in destroy, so every instance must be detached.
        EventBus.getDefault().register(this);
    }

    /**
     * The time elapsed since the sleep timer started is subtracted from its duration, and
     * negatives clamp to 0. A 3,600,000 ms timer started 600,000 ms ago leaves 3,000,000 ms; while
     * unbound the result is 0.
     */
    private long getRemainingTime(){
        long startTime = 0;
        long remainingDuration = 0;
        if(bound) {
            startTime = System.currentTimeMillis() - service.getSleepStartTime();
            remainingDuration = service.getSleepDuration() - startTime;
        }
        return remainingDuration < 0 ? 0 : remainingDuration;
    }


    /**
     * Starting before binding keeps the service running after unbindService, and BIND_AUTO_CREATE
     * creates it for the binding if needed.
     */
    public void startAndBindService() {

        Intent intent = new Intent(getView(), MusicService.class);
        getView().startService(intent);
        getView().bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Stops the service only when it is bound, nothing is playing and the stored s18 flag, false
     * by default, is off.
     */
    public void stopServiceIfIdle(){
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getView().getApplicationContext());
        boolean alwaysRun = preferences.getBoolean("s18", false);

        if(bound && !isPlaying() && !alwaysRun){
            service.stopSelf();
        }
    }

    public int getPlayingIndex() {
        return bound ? service.getPlayingIndex() : 0;
    }

    public int getRepeatMode() {
        return bound ? service.getRepeatMode() : 0;
    }

    public int getShuffleMode() {
        return bound ? service.getShuffleMode() : 0;

    }

    public AudioFile getCurrentSong() {
        return bound ? service.getCurrentSong() : null;
    }

    /**
     * Whole hours of the remaining sleep time: 3,000,000 ms is 3000 s, which gives 0 hours.
     */
    public long getSleepHours(){
        return (getRemainingTime() / 1000) / 3600;
    }

    /**
     * Minutes left after whole hours, or 30 when no sleep time remains; 3,000,000 ms gives (3000 %
     * 3600) / 60 = 50.
     */
    public long getSleepMinutes(){
        long defaultValue = 30;
        return getRemainingTime() > 0 ?  ((getRemainingTime() / 1000) % 3600) / 60 : defaultValue;
    }

    public List<AudioFile> getPlayingList() {
        return bound ? service.getPlayingList() : new ArrayList<AudioFile>();
    }

    public int getQueueSize(){
        return bound ? service.getQueueSize() : 0;
    }

    public boolean isPlaying() {
        return bound && service.isPlaying();
    }


    public void next() {

        if (bound) {
            service.next();
        }
    }

    public void playPause() {

        if (bound) {
            service.playPause();
        }
    }

    public void previous() {

        if(bound){
            service.previous();
        }
    }


    /**
     * Called by EventBus for each posted NotificationEvent. The event's action and value are sent
     * to the service as start-intent extras, and then the view is told the notification was
     * dismissed.
     */
    @Subscribe
    public void onEventDismissNotification(MusicService.NotificationEvent notificationEvent){

        if(notificationEvent != null) {
            Intent stopForegroundIntent = new Intent(getView(), MusicService.class);
            stopForegroundIntent.putExtra("s25", notificationEvent.action);
            stopForegroundIntent.putExtra("s26", notificationEvent.value);

            getView().startService(stopForegroundIntent);

            getView().onNotificationDismissed();
        }

    }

    public void playAtShuffleMode() {

        if(bound) {

            // Shuffle goes on, and next then plays a random other song of the playing list.
            if(service.getShuffleState() == 0) {
                toggleShuffle();
            }
            next();
        }
    }

    public void showPlayingSongNames() {

        if(bound){

            final int size = service.getPlayingList().size();
            String[] songNames = new String[size];

            for(int i = 0; i < size; i ++){
                songNames[i] = service.getPlayingList().get(i).getTitle();
            }

            showSongNames(songNames);
        }
    }

    public void toggleRepeat() {


        if(bound) {

            service.toggleRepeat();
            updateControls();
        }

    }

    /**
     * Repeat state 0 shows off, 1 shows repeat-all and any other value shows repeat-one; shuffle
     * state 0 shows off and any other value shows on. The callers in this class reach it only
     * after checking bound.
     */
    public void updateControls(){


        if(service.getRepeatState() == 0){

            getView().showRepeatOff();

        }else if(service.getRepeatState() == 1){

            getView().showRepeatAll();

        }else{

            getView().showRepeatOne();
        }


        if(service.getShuffleState() == 0){

            getView().showShuffleOff();

        }else{

            getView().showShuffleOn();
        }


    }

    public void toggleShuffle() {

        if(bound) {
            service.toggleShuffle();
            updateControls();
        }

    }

    public void openPlayingFragment(){

        Bundle args = new Bundle();
        // putParcelableArrayList needs an ArrayList, so the service's playing list must be one for
        // this cast to succeed.
        args.putParcelableArrayList("PLAYING_LIST_EXTRA", (ArrayList) service.getPlayingList());
        getView().addFragment("PlayingFragment", args, R.id.playlist_container);


    }

    public void stopService() {

        if(bound) {
            service.stopPlayback();
        }
    }

    public void unbindService() {
        if (serviceConnection != null) {
            // Cleared before unbinding, so guarded calls made later fall back to their unbound
            // defaults.
            bound = false;
            getView().unbindService(serviceConnection);
        }

    }


    public void clearQueue() {

        if(bound){
            service.clearQueue();
        }
    }

    public void removeAt(int position) {

        if(bound){

            service.removeAt(position);
        }
    }

    public void playSong(AudioFile currentAudioFile) {
        if(bound) {
            // The service plays by id, and the view then shows whatever song the service reports
            // as current.
            service.playSong(currentAudioFile.getId());
            getView().showSong(getCurrentSong());
        }
    }

    private void setupPlaylistForService(List<AudioFile> playlist) {
        Logger.debug("BasePresenter", "setupPlaylistForService() called");

        // PlaylistSetupAction hands the list to the service on a computation thread and completes
        // without emitting; PlaylistSetupSubscriber receives that completion on the main thread.
        subscriptions.add(Observable.create(new PlaylistSetupAction(this, playlist))
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PlaylistSetupSubscriber(this)));
    }


    private void showTemporaryLayoutPlayer(List<AudioFile> playlist) {
        Logger.debug("BasePresenter", "showTemporaryLayoutPlayer() called");
        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getView().getApplicationContext());
        final String savedSongId = preferences.getString("s1", "");
        final String savedTitle = preferences.getString("s2", "");

        // The playlist is filtered for songs whose id equals the saved id. Each match goes to
        // TemporaryPlayerObserver with the saved title, and no match emits nothing.
        subscriptions.add(Observable.from(playlist).filter(song -> savedSongId.equals(song.getId())).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread()).subscribe(new TemporaryPlayerObserver(this, savedTitle)));

    }


    @Override
    public void destroy() {
        super.destroy();
        EventBus.getDefault().unregister(this);

    }

    /**
     * Reads every artist on an I/O thread and keeps those whose id equals the song's artist id,
     * and each match opens that artist's song list; a null song does nothing.
     */
    public void openArtist(AudioFile audioFile) {

        if(audioFile == null) return;

        subscriptions.add(RepositoryManager.getInstance().read(new AllArtistsRepository(getView())).cast(ArtistItem.class)
                .filter(artist -> artist.getId().equals(audioFile.getArtistId()))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ArtistOpenSubscriber(this)));
    }

    public void play(List<AudioFile> songs, int position) {

        if(bound) {
            Intent intent = new Intent(getView(), MusicService.class);
            // The service is started through the compat helper before play, so it keeps running as
            // a started service and not only as a bound one.
            AppHelper.startServiceCompat(getView(), intent);
            service.play(songs, position);
        }
    }

    /**
     * Acts only when bound with no current song. It restores the service's saved state, refreshes
     * the repeat and shuffle buttons, shows the saved song, and then gives the playlist to the
     * service. When unbound it only logs a warning.
     */
    public void restoreLayoutPlayer(List<AudioFile> playlist) {

        if(bound && getCurrentSong() == null) {
            service.restoreState();
            updateControls();
            showTemporaryLayoutPlayer(playlist);
            setupPlaylistForService(playlist);
        } else if(!bound) {
            Logger.warn("BasePresenter", "restoreLayoutPlayer: Not bound service", null);
        }
    }

    public void playNext(AudioFile audioFile) {

        if(bound) {
            service.playNext(audioFile);
        }
    }

    public void moveQueueItem(int from, int to) {

        if(bound) {
            service.moveQueueItem(from, to);
        }
    }

    /**
     * Same lookup as openArtist, but matching album ids against the song's album id.
     */
    public void openAlbum(AudioFile audioFile) {

        if(audioFile == null) return;

        subscriptions.add(RepositoryManager.getInstance().read(new AllAlbumsRepository(getView())).cast(AlbumItem.class)
                .filter(album -> album.getId().equals(audioFile.getAlbumId()))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new AlbumOpenSubscriber(this)));
    }

    public void swapQueueItems(int first, int second) {

        if(bound) {
            service.swapQueueItems(first, second);
        }
    }

    public void playAt(int position) {

        if(bound) {
            service.playAt(position);
            PlaybackInfo playbackInfo = service.getPlaybackInfo();
            // The title is updated only when the service returns playback info, while the current
            // song is shown either way.
            if(playbackInfo != null) {
                getView().setPlayingTitle(playbackInfo.getTitle());
            }
            getView().showSong(getCurrentSong());
        }
    }

    public void addToQueue(AudioFile audioFile) {

        if(bound) {
            service.addToQueue(audioFile);
        }
    }

    public void addToPlaylist(String[] songIds) {
        AddPlaylistDialog.newInstance(songIds).show(getView().getFragmentManager(), "AddPlaylistDialog");
    }

    public void showSongNames(String[] songNames) {
        getView().showSongNames(songNames);
    }

    public void updateSetting(boolean enabled) {
        // The flag is saved even while unbound, and a bound service is also updated at once.
        PreferenceManager.getDefaultSharedPreferences(getView()).edit().putBoolean("s24", enabled).apply();
        if(bound) {
            service.updateSetting(enabled);
        }
    }

    public static class StateEvent {
        public final boolean value;

        public StateEvent(boolean value) {
            this.value = value;
        }
    }
}

/*
 * Entry point for one account's photo cloud operations. Uploads and album loads go to
 * BackupUploader, download URLs and file downloads to UrlRequest, and listing and deletion to
 * ItemQueryRequest. Most operations first reject empty arguments with -100100. Every operation
 * that sends a request then checks that the account has a user name and password, returning
 * -100109 otherwise. loadAlbum and downloadFile call resume before starting, so an earlier pause
 * call does not carry into a new operation.
 */
package com.cmcm.cloud.photo;

import android.text.TextUtils;

import com.cmcm.cloud.logging.KLog;
import com.cmcm.cloud.logging.LogModule;
import com.cmcm.cloud.picture.entity.CloudMediaItem;
import com.cmcm.cloud.net.http.account.CloudAccount;
import com.cmcm.cloud.net.cloud.transfer.AlbumQuery;
import com.cmcm.cloud.net.http.transfer.DownloadRequest;
import com.cmcm.cloud.backup.upload.BackupUploader;
import com.cmcm.cloud.backup.upload.ItemQueryRequest;
import com.cmcm.cloud.backup.upload.UrlRequest;

import java.util.List;

public class PhotoCloudManager implements CloudApi {

    private CloudAccount account;
    private UrlRequest urlRequest;

    private BackupUploader listRequest;
    private ItemQueryRequest itemRequest;

    /**
     * Guards only the pause and resume calls. The requests themselves run outside it, so a pause
     * can arrive while a download is running.
     */
    private final Object lock = new Object();

    public PhotoCloudManager(CloudAccount acc) {
        this.account = acc;

        listRequest = new BackupUploader(acc);
        urlRequest = new UrlRequest(acc);
        itemRequest = new ItemQueryRequest(acc);
    }

    public void pauseSync(){
        synchronized (lock) {
            listRequest.pause();
        }
    }

    public void pauseDownload(){
        synchronized (lock) {
            urlRequest.pause();
        }
    }

    public int uploadList(List<CloudMediaItem> items, UploadCallback uploadCallback){
        if(items == null || items.size() == 0){
            return -100100;

        }
        int result = checkAccount();

        if(result == 0){
            return listRequest.uploadBackup(items, uploadCallback);
        }
        return result;
    }

    /**
     * Used only for the error log. A null list yields the text "null", and every tag is followed
     * by a comma, so tags a and b give "a,b,".
     */
    private String joinServerKeys(List<CloudMediaItem> items){
        if(items == null){
            return "null";
        }
        StringBuilder sb_keys = new StringBuilder();
        for(CloudMediaItem picture:items){
            sb_keys.append(picture.getTag()).append(",");
        }

        return sb_keys.toString();
    }

    public int requestDownloadUrls(List<CloudMediaItem> items, UploadCallback uploadCallback){
        if(items == null || items.size() == 0){
            return -100100;

        }
        int result = checkAccount();

        if(result == 0){
            result = urlRequest.fetchDownloadUrls(items, uploadCallback);

            // On failure, the code is logged together with every item's tag.
            if(result != 0){
                KLog.error(LogModule.restore,
                        String.format("code=%s serverkey=%s", result, joinServerKeys(items)));
            }
        }
        return result;
    }

    public int loadAlbum(AlbumQuery query, TransferCallback callback){
        if(query == null){
            return -100100;
        }
        int result = checkAccount();
        if(result != 0){
            return result;
        }

        // resume is called under the lock before the request, the same way downloadFile resumes
        // the UrlRequest.
        synchronized (lock) {
            listRequest.resume();
        }
        return listRequest.uploadRequest(query, callback);
    }

    @Override
    public int listPhotos(int limit, String time, QueryCallback callback) {
        int result = checkAccount();
        if (result != 0) {
            return result;
        }
        return itemRequest.queryItems(limit, time, false, callback);
    }

    @Override
    public int listRevisedPhotos(int limit, String time, QueryCallback callback) {
        int result = checkAccount();
        if (result != 0) {
            // Only the account check can fail here; limit and time are passed on unchecked.
            KLog.error(LogModule.backup, "查询云照片参数错误");
            return result;
        }
        return itemRequest.queryItems(limit, time, true, callback);
    }

    @Override
    public int deletePhotos(List<String> keys, DeleteCallback callback){
        if(keys == null || keys.size() == 0){
            return -100100;
        }
        int result = checkAccount();
        if (result != 0) {
            return result;
        }

        return itemRequest.deleteItems(keys, callback);
    }


    public int downloadFile(DownloadRequest request, DownloadCallback callback){
        // A request without a URL or save path is rejected before the account check.
        if(request == null || TextUtils.isEmpty(request.getUrl())
                || TextUtils.isEmpty(request.getSavePath())){
            return -100100;
        }
        int result = checkAccount();
        if(result != 0){
            return result;
        }

        synchronized (lock) {
            // Clears paused, which TransferCallback would otherwise act on at the first progress
            // event of this download.
            urlRequest.resume();
        }
        return urlRequest.sendRequest(request, callback);
    }

    private int checkAccount(){
        if (account == null || TextUtils.isEmpty(account.getUserName()) || TextUtils.isEmpty(account.getPassword()) ){
            return -100109;
        }
        return 0;
    }
}

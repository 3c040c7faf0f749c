package com.jalmebex.util.mime;

import java.util.Locale;

/**
 * File kinds by file-name extension, as one type char: 'I' image, 'V' video, 'A' audio, and '\0'
 * for anything else.
 */
public class MimeTypes {

    private static final String IMAGES = " jpg jpeg png gif bmp webp heic heif dng ";
    private static final String VIDEOS = " mp4 3gp 3g2 mkv webm avi mov m4v mpg mpeg ts wmv flv ";
    private static final String AUDIOS = " mp3 m4a aac ogg wav flac amr mid wma ";

    public static char getTypeChar(String name) {
        int dot = name.lastIndexOf('.');
        if (dot < 0 || dot < name.lastIndexOf('/')) {
            return '\0';
        }
        String ext = " " + name.substring(dot + 1).toLowerCase(Locale.US) + " ";
        if (IMAGES.contains(ext)) {
            return 'I';
        }
        if (VIDEOS.contains(ext)) {
            return 'V';
        }
        if (AUDIOS.contains(ext)) {
            return 'A';
        }
        return '\0';
    }

    /** The name to show for a file: folders keep their name, files lose their extension. */
    public static String getDisplayName(String name, char type) {
        int dot = name.lastIndexOf('.');
        return type == 'D' || dot <= 0 ? name : name.substring(0, dot);
    }
}

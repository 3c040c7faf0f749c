package com.jalmebex.cmbackup.ui.adapter;

import android.content.Context;

import com.jalmebex.cmbackup.ui.widget.CloudTimeLineView;
import com.cmcm.cloud.manager.ManualCheckPolicy;
import com.cmcm.cloud.manager.SecondaryPictureManager;
import com.cmcm.cloud.manager.SmartCheckPolicy;

import java.util.List;

public class PhotoListAdapter extends PhotoTimeLineViewAdapter {
    
    private List items;

    public PhotoListAdapter(Context context, CloudTimeLineView timeLine) {
        super(context, timeLine);
    }
    
    public void setDataSource(SecondaryPictureManager dataSource) {
        this.sourceData = dataSource;
    }
    
    @Override
    public void setSourceType(int type) {
    	// Only a real type change rebuilds the source. It takes the manager from getSecondaryInstance
    	// and hands it the current items. Types 4 and 2 also get a check policy here; other types
    	// get none.
    	if (sourceType != type) {
    		this.sourceType = type;
    		SecondaryPictureManager manager = SecondaryPictureManager.getSecondaryInstance();
    		this.sourceData = manager;
    		manager.setSourceList(items);
			if (type == 4) {
				sourceData.setCheckPolicy(new ManualCheckPolicy());
			} else if (type == 2) {
				sourceData.setCheckPolicy(new SmartCheckPolicy());
			} 
        }
    }

    /**
     * Read only on the next source-type change, so set items before changing the type.
     */
    public void setItems(List items2) {
        this.items = items2;
    }

}

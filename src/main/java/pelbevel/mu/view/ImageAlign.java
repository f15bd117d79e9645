/*
 * Vertical placement of an image beside text: centred or top-aligned.
 */
package pelbevel.mu.view;

public enum ImageAlign {
	/** 
     * 图片垂直居文本中间 
     */  
    NONE,  
    /** 
     * 图片居文本顶部 
     */  
    TOP; 
    
    ImageAlign(){
    	
    }
}

/*
 * xUtils database entity for table WebviewCacheModel, holding an id key, a URL path and a time
 * value.
 */
package pelbevel.mu.model;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/*
webviewcachemodel
|   4字节    4字节                        那些具体的网页
|  id        time                        urlpath
*/
@Table(name = "WebviewCacheModel")
public class WebviewCacheModel {
    /**
     * Entries are equal when their paths match, whatever id or time they have.
     */
    public boolean equals(Object obj) {
        return this.path.equals(((WebviewCacheModel) obj).path);
    }

    @Column(name = "id", isId = true)
    public int id;
    @Column(name = "urlpath")
    public String path;
    @Column(name = "time")
    public float time;
}

/*
 * Pairs a page number with a line number; the no-argument constructor leaves both at zero.
 */
package reduce32.structures;

public class TagPageInfo {
	
	public int pageNo, lineNo;
	
	public TagPageInfo() {
	}
	
	public TagPageInfo(int pageNo,int lineNo) {
		this.pageNo = pageNo;
		this.lineNo = lineNo;
	}

}

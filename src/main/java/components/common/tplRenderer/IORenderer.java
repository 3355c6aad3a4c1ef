package components.common.tplRenderer;

import java.io.InputStream;

public interface IORenderer
{
	void openIn(InputStream stream) throws Exception;

	void readHeader() throws Exception;

	/**
	 * @return false at the end of the input
	 */
	boolean readLine() throws Exception;
}

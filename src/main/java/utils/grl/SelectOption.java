package utils.grl;

/**
 * Clase me sirve para el manejo de las clases select option en html para los mantenimientos
 */
public class SelectOption
{
	private Object key;		// para pasar en tipo que se requiera en el key: int, string, etc 
	private String value;
	private String toolTipText; // soporte a tooltips
	
	/** Creates a new instance of SelectOption */
	public SelectOption(Object _key, String _value, String _toolTipText) {
		key = _key;
		value = _value;
		toolTipText = _toolTipText;
	}
	
	public SelectOption() {}

	/**
	 * @return the key
	 */
	public Object getKey() {
		return key;
	}

	/**
	 * @return the value
	 */
	public String getValue() {
		return value;
	}

	/**
	 * @return the toolTipText
	 */
	public String getToolTipText() {
		return toolTipText;
	}

	/**
	 * @param _key the key to set
	 */
	public void setKey(Object _key) {
		key = _key;
	}

	/**
	 * @param _value the value to set
	 */
	public void setValue(String _value) {
		value = _value;
	}

	/**
	 * @param _toolTipText the toolTipText to set
	 */
	public void setToolTipText(String _toolTipText) {
		toolTipText = _toolTipText;
	}

}

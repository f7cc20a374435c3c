package utils.grl;

/**
 * Clase para el manejo de un valor de lista (valor, nombre y descripcion) en los select option html
 */
public class CampoValor
{
	private String valor;
	private String nombre;
	private String descripcion;	// soporte a tooltips

	public CampoValor(String _valor, String _nombre, String _descripcion) {
		valor = _valor;
		nombre = _nombre;
		descripcion = _descripcion;
	}

	/**
	 * @return the valor
	 */
	public String getValor() {
		return valor;
	}

	/**
	 * @return the nombre
	 */
	public String getNombre() {
		return nombre;
	}

	/**
	 * @return the descripcion
	 */
	public String getDescripcion() {
		return descripcion;
	}

}

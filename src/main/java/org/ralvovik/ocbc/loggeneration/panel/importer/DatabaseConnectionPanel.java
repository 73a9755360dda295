/*
 * Collects JDBC connection settings, opens a connection on request and fills the sibling table
 * panel's schema box with the server's databases. Pressing connect copies the field values into
 * parameterNameVSValue and stores that same map in the log generator's configuration. It then
 * calls connect, runs show databases and reselects the stored schema when the server lists it.
 * getConnectionParameterNameVSValueMap writes the current schema choice into the map, and
 * setConnectionParameterNameVSValueMap installs a saved map and refills the fields, so saved
 * settings can be restored.
 */
package org.ralvovik.ocbc.loggeneration.panel.importer;

import com.mysql.jdbc.Driver;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class DatabaseConnectionPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	public static void main(String[] args) {
		
	}

	
	/**
	 * Editable, so a driver prefix other than jdbc:mysql can be typed; its text becomes the start
	 * of the URL.
	 */
	private JComboBox<String> driverBox = new JComboBox<String>();
	private String schemaName = "";
	
	private JLabel hostNameLabel = new JLabel("hostname:");
	private JLabel portLabel = new JLabel("port:");
	private JLabel userNameLabel = new JLabel("user:");
	private JLabel passwordLabel = new JLabel("password:");
	private JTextField hostNameField = new JTextField();
	private JTextField portField = new JTextField();
	private JTextField userNameField = new JTextField();
	private JTextField passwordField = new JTextField();
	private JButton connectButton = new JButton("connect");
	
	private Connection conn = null;
	/**
	 * Holds settings under the keys driver, host, port, userName, password and schema. The same
	 * instance is placed in the generator's parameter map, so later writes show there too until
	 * the setter replaces it.
	 */
	private Map<String, String> parameterNameVSValue = new HashMap<String, String>();
	private DatabasePanel fatherPanel;
	
	public DatabaseConnectionPanel(DatabasePanel fatherPanel){
		this.fatherPanel = fatherPanel;
		driverBox.addItem("jdbc:mysql");
		driverBox.setEditable(true);
		connectButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent arg0) {
				try {
					String driver = driverBox.getSelectedItem().toString();

					String hostName = hostNameField.getText();
					String port = portField.getText();
					
					String userName = userNameField.getText();
					String password = passwordField.getText();
					
					parameterNameVSValue.put("driver",driver);
					parameterNameVSValue.put("host",hostName);
					parameterNameVSValue.put("port",port);
					parameterNameVSValue.put("userName",userName);
					parameterNameVSValue.put("password",password);
					
					// Throws a NullPointerException when the root panel has no log generator, and
					// the catch below turns that into the failure dialog.
					Map<String, Map<String, String>> parameterMap = fatherPanel.getTablePanel().getLogGenerator().getConfigurationParameters().getNameVSMapParameterMap();
					parameterMap.put("connectionParameterNameVSValueMap", parameterNameVSValue);
					
					connect(driver, hostName, port,userName, password); 
					
					// connect prints its errors instead of throwing. If the connection failed,
					// conn is null here and the failure reaches the catch below.
					Statement stmt = conn.createStatement();
					String sql = "show databases;";
					ResultSet rs = stmt.executeQuery(sql);
					JComboBox<String> box = fatherPanel.getDatabaseTablePanel().getSchemaBox();
					// Cleared first so that reconnecting, even to another server, does not mix old
					// and new database names.
					box.removeAllItems();
					while(rs.next()){
						box.addItem(rs.getString(1));
					}
					
					// reselect a previously stored schema if the server still has it
					if(parameterNameVSValue.get("schema")!=null){
						// This local shadows the schemaName field, which stays unchanged. If no
						// item matches, the box keeps the first database added as its selection.
						String schemaName = parameterNameVSValue.get("schema");
						System.out.println("not empty! schemaName: "+schemaName); 
						for (int i = 0; i<box.getItemCount();i++) {
							if(box.getItemAt(i).equals(schemaName)){
								box.setSelectedItem(schemaName);
							}
						}
					}
					rs.close();
					stmt.close();
				} catch (Throwable e) {
					e.printStackTrace();
					JOptionPane.showMessageDialog(null, "Failed to connect to the server!");
				}
			}
		});
		
		hostNameField.setPreferredSize(new Dimension(70, 30));
		portField.setPreferredSize(new Dimension(70, 30));
		userNameField.setPreferredSize(new Dimension(70, 30));
		passwordField.setPreferredSize(new Dimension(70, 30));

		this.add(driverBox);
		this.add(hostNameLabel);
		this.add(hostNameField);
		this.add(portLabel);
		this.add(portField);
		this.add(userNameLabel);
		this.add(userNameField);
		this.add(passwordLabel);
		this.add(passwordField);
		this.add(connectButton);
	}

	/**
	 * A null entry leaves that field's current text. The driver entry is not put back into the
	 * box.
	 */
	public void updateConnectionParameterFields(){
		if(parameterNameVSValue.get("host")!=null){
			hostNameField.setText(parameterNameVSValue.get("host"));
		}
		if(parameterNameVSValue.get("port")!=null){
			portField.setText(parameterNameVSValue.get("port"));
		}
		if(parameterNameVSValue.get("userName")!=null){
			userNameField.setText(parameterNameVSValue.get("userName"));
		}
		if(parameterNameVSValue.get("password")!=null){
			passwordField.setText(parameterNameVSValue.get("password"));
		}
	}
	
	public Connection connect(String driver, String host, String port, String userName,
			String password) throws Exception {
		String url = driver + "://" + host + ":" + port + "?user=" + userName + "&password="
				+ password + "&useUnicode=true&characterEncoding=UTF8";
		try {
			new Driver();
			conn = DriverManager
					.getConnection(url);
			System.out.println("成功加载MySQL驱动程序");
		} catch (SQLException e1) {
			System.out.println("MySQL操作错误");
			e1.printStackTrace();
			conn = null;
		} catch (Exception e2) {
			e2.printStackTrace();
			conn = null;
		}
		// On failure conn is null.
		return conn;
	}

	public String getSchemaName() {
		return schemaName;
	}
	
	public void setSchemaName(String schemaName){
		this.schemaName = schemaName;
	}
	
	/**
	 * Returns the last connection made, or null before any connect or after a failed one.
	 */
	public Connection getConnection(){
		return conn;
	}
	
	/**
	 * Records the schema box's current item under schema before returning the map, or null when
	 * the box is empty, so a later connect can reselect that schema.
	 */
	public Map<String, String> getConnectionParameterNameVSValueMap() {
		JComboBox<String> box = fatherPanel.getDatabaseTablePanel().getSchemaBox();
		parameterNameVSValue.put("schema",(String) box.getSelectedItem());
		return parameterNameVSValue;
	}

	/**
	 * Replaces the map object itself. The generator entry set by an earlier connect keeps pointing
	 * to the old map until the next connect stores this one.
	 */
	public void setConnectionParameterNameVSValueMap(Map<String, String> connectionParameterNameVSValueMap) {
		this.parameterNameVSValue = connectionParameterNameVSValueMap;
		updateConnectionParameterFields();
	}
}

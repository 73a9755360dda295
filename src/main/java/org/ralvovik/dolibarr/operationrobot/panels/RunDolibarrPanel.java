/*
 * Embeds a JavaFX WebView in a Swing panel and replays a recorded list of clicks against the pages
 * it loads. The Go button, the URL field and the run and execute-one buttons all call loadURL,
 * which loads the address on the JavaFX thread. On each SUCCEEDED load state, the load worker's
 * state listener reads the current click id from the click list, finds its target elements through
 * getElementByElementName or getElementListByElementName, fills them with polulateElement and
 * fires the click with triggerClick. Element lookup is driven by clickVSElementVSFeatureVSValue, a
 * table of tag, attribute, index and dependency features for each click type, and the values to
 * type come from clickInstanceVSElementNameVSValue; updateRunningPanel installs both and must run
 * before a replay. clickIndex, automaticRunningFlag and oneExecutionFlag carry the replay position
 * and mode from one page load to the next.
 */
package org.ralvovik.dolibarr.operationrobot.panels;

import com.sun.webkit.dom.HTMLElementImpl;
import com.sun.webkit.dom.HTMLSelectElementImpl;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javafx.application.Platform;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.concurrent.Worker;
import javafx.embed.swing.JFXPanel;
import javafx.event.EventHandler;
import javafx.scene.Scene;
import javafx.scene.web.WebEngine;
import javafx.scene.web.WebEvent;
import javafx.scene.web.WebView;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JSplitPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import netscape.javascript.JSObject;

import org.ralvovik.common.frame.CreateListPanel;
import org.ralvovik.dolibarr.operationrobot.plugin.PopulateDolibarrDatabasePlugin;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.events.DocumentEvent;
import org.w3c.dom.html.HTMLCollection;
import org.w3c.dom.html.HTMLFormElement;
import org.w3c.dom.html.HTMLSelectElement;

/**
 * Lays out a control column (step buttons above the click and attribute lists) to the left of a
 * browser column (URL bar, web view and status bar).
 */
public class RunDolibarrPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	private JFXPanel jfxPanel = new JFXPanel();
	/**
	 * Static, so every instance shares it. It is assigned on the JavaFX thread inside
	 * createBrower, and until then loadURL only logs and loads nothing.
	 */
	private static WebEngine engine;
	/**
	 * Browser column whose vertical BoxLayout stacks the URL bar, the web view and the status bar.
	 */
	private JPanel dolibarrPanel = new JPanel();
	private JPanel statusBar = new JPanel(new BorderLayout(5, 0));

	/**
	 * Never added to the layout; it serves only as the parent component of the load-error dialog.
	 */
	private final JPanel panel = new JPanel(new BorderLayout());
	private final JLabel lblStatus = new JLabel();

	private final JButton btnGo = new JButton("Go");
	private final JButton clickButton = new JButton("Click");

	/**
	 * Holds the address loaded by Go, execute one and run. The location listener overwrites it
	 * with each new page address, so a replay restarted by run or execute one reloads the page
	 * last reached.
	 */
	private final JTextField txtURL = new JTextField("http://localhost:81/dolibarr/");
	private final JProgressBar progressBar = new JProgressBar();
	private PopulateDolibarrDatabasePlugin populateDolibarrDatabasePlugin;

	/**
	 * Its list model holds the click instance ids to replay, in order. The part of each id before
	 * the first underscore is its click type.
	 */
	private CreateListPanel clickListPanel = new CreateListPanel(null, "clicks");
	/**
	 * Shows the "name: value" pairs recorded for the click instance selected in the click list.
	 */
	private CreateListPanel attributeListPanel = new CreateListPanel(null, "attributes");
	/**
	 * Click instance id, then element name, then the value recorded for that element;
	 * updateRunningPanel replaces the whole map.
	 */
	private Map<String, Map<String, String>> clickInstanceVSElementNameVSValue = new HashMap<String, Map<String, String>>();
	/**
	 * Click type, then element name, then feature name (tag_name, tag_value, attribute_name,
	 * attribute_value, element_index, dependency, direction, element_type), then value. Each
	 * lookup chains get calls, so every key along the chain must be present.
	 */
	private Map<String, Map<String, Map<String, String>>> clickVSElementVSFeatureVSValue = new HashMap<String, Map<String, Map<String, String>>>();

	/**
	 * BuildObjectIdMapping clicks fill it with recorded id to page text; search clicks and live
	 * tag_value lookups read it to turn a recorded id into the id the page shows.
	 */
	private Map<String, String> logObjectIdVSPageObjectId = new HashMap<String, String>();
	/**
	 * True while run mode replays click after click across page loads. It is cleared by stop, by
	 * updateRunningPanel and once the last click has run.
	 */
	private boolean automaticRunningFlag = false;
	/**
	 * Set by execute one and cleared as soon as the next SUCCEEDED state is handled. That load
	 * therefore replays clicks up to and including the next real click, and later loads stay idle.
	 */
	private boolean oneExecutionFlag = false;
	private boolean automaticRunningFirstTimeFlag = true;

	private String previousAddress;
	private String currentAddress;

	/**
	 * DOM of the page the state listener is working on. getElementByElementName reads it directly
	 * for id lookups, whatever parentElement it is given.
	 */
	private Document document;
	private DocumentEvent documentEvent;
	private String globalElementName = null;
	/**
	 * 1-based position of the next click in the click list. A value of 0 makes the next handled
	 * load log in first, and any value above the list size ends the replay.
	 */
	private int clickIndex = 1;
	/**
	 * Nothing in this class puts entries into this map, so the constructor starts the click list
	 * empty.
	 */
	private Map<Integer, String> indexVSclickType = new HashMap<Integer, String>();
	private Map<Integer, String> indexVSItemType = new HashMap<Integer, String>();
	private JButton nextStepButton = new JButton("execute one");
	private JButton runButton = new JButton("run");
	private JButton stopButton = new JButton("stop");

	/**
	 * The plugin may be null, as it is in main. It is only dereferenced later, by
	 * updateRunningPanel.
	 */
	public RunDolibarrPanel(PopulateDolibarrDatabasePlugin populateDolibarrDatabasePlugin) {

		initComponents();
		this.populateDolibarrDatabasePlugin = populateDolibarrDatabasePlugin;
		List<String> clickList = new ArrayList<String>(indexVSclickType.values());
		this.clickListPanel.updateListPanel(clickList);
		// JList ignores an index at or past the model size, so with the still-empty list this call
		// selects nothing.
		this.clickListPanel.getJList().setSelectedIndex(5);
		this.clickListPanel.getJList().addListSelectionListener(new ListSelectionListener() {

			// Rebuilds the attribute list from the selected instance's recorded values. When
			// nothing is selected, the selected value is null, the map has no such key, and the
			// list is cleared.
			public void valueChanged(ListSelectionEvent e) {
				String selectedClickInstance = (String) clickListPanel.getJList().getSelectedValue();
				List<String> attributeList = new ArrayList<String>();
				if (clickInstanceVSElementNameVSValue.containsKey(selectedClickInstance)) {
					for (String attributeName : clickInstanceVSElementNameVSValue.get(selectedClickInstance)
							.keySet()) {
						String attributeValue = clickInstanceVSElementNameVSValue.get(selectedClickInstance)
								.get(attributeName).toString();
						String attributeComplex = attributeName + ": " + attributeValue;
						attributeList.add(attributeComplex);
					}
				}
				attributeListPanel.updateListPanel(attributeList);
			}
		});

	}

	/**
	 * Installs a new replay: the click ids, their recorded values, and the feature table taken
	 * from the plugin's edit panel. Resetting both flags and setting clickIndex to 1 makes the
	 * next run or execute one start at the first click and skip the login step.
	 */
	public void updateRunningPanel(List<String> clickList,
			Map<String, Map<String, String>> clickInstanceVSElementNameVSValue) {
		this.clickListPanel.updateListPanel(clickList);
		this.clickInstanceVSElementNameVSValue = clickInstanceVSElementNameVSValue;
		this.clickVSElementVSFeatureVSValue = populateDolibarrDatabasePlugin.getSimulationLogPanel()
				.getEditDolibarrClickPanel().getClickVSElementVSFeatureVSValue();
		automaticRunningFlag = false;
		oneExecutionFlag = false;
		this.clickIndex = 1;
	}

	/**
	 * createBrower only queues the web view's creation on the JavaFX thread. The jfxPanel is
	 * therefore laid out here while it is still empty and gets its scene later.
	 */
	private void initComponents() {

		createBrower();

		// Shared by the Go button and by Enter in the URL field. It loads the page without
		// changing either flag, so a plain Go replays clicks only while run mode is on.
		ActionListener al = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				loadURL(txtURL.getText());
			}
		};

		btnGo.addActionListener(al);
		txtURL.addActionListener(al);

		clickButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
			}
		});

		// 8.添加进度条，放到status bar 的右面。
		// 并使用WebEngine的workDoneProperty()方法增加监听，来更新进度条。
		progressBar.setPreferredSize(new Dimension(150, 18));
		progressBar.setStringPainted(true);

		JPanel topBar = new JPanel(new BorderLayout(5, 0));
		topBar.setBorder(BorderFactory.createEmptyBorder(3, 5, 3, 5));
		topBar.add(txtURL, BorderLayout.CENTER);
		topBar.add(btnGo, BorderLayout.EAST);

		// status bar
		statusBar.setBorder(BorderFactory.createEmptyBorder(3, 5, 3, 5));
		statusBar.add(lblStatus, BorderLayout.CENTER);
		statusBar.add(progressBar, BorderLayout.EAST);

		// Capping both bars at 30 pixels high lets the vertical BoxLayout give the remaining
		// height to the web view.
		topBar.setMaximumSize(new Dimension(2000, 30));
		statusBar.setMaximumSize(new Dimension(2000, 30));

		dolibarrPanel.setLayout(new BoxLayout(dolibarrPanel, BoxLayout.Y_AXIS));
		dolibarrPanel.add(topBar);
		dolibarrPanel.add(jfxPanel);
		dolibarrPanel.add(statusBar);

		JPanel bottonPanel = new JPanel(new GridLayout(1, 3));
		bottonPanel.setMaximumSize(new Dimension(1000, 50));
		bottonPanel.add(nextStepButton);
		bottonPanel.add(runButton);
		bottonPanel.add(stopButton);
		// Ignored while run mode is on. Otherwise it reloads the URL field's address, and the
		// state listener replays from clickIndex up to the next real click.
		nextStepButton.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {

				System.out.println("execute one is clicked");
				if (automaticRunningFlag == false) {
					oneExecutionFlag = true;
					loadURL(txtURL.getText());
				}
			}
		});

		// Each later SUCCEEDED state keeps replaying for as long as the flag stays set. Pressing
		// run again after stop reloads the page and resumes from the current clickIndex, not from
		// the first click.
		runButton.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {

				System.out.println("runButtonis clicked");
				automaticRunningFlag = true;
				loadURL(txtURL.getText());

			}
		});

		// Only clears the flag. A page that is already loading still finishes, but its SUCCEEDED
		// state no longer replays any clicks.
		stopButton.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {

				System.out.println("stopButton is clicked");
				automaticRunningFlag = false;

			}
		});

		// Resize weights near zero give almost all extra space to the lower list and to the
		// browser on the right.
		JSplitPane listPanel = new JSplitPane(JSplitPane.VERTICAL_SPLIT);

		listPanel.setTopComponent(clickListPanel);
		listPanel.setBottomComponent(attributeListPanel);
		listPanel.setResizeWeight(0.5);

		JSplitPane monitorPanel = new JSplitPane(JSplitPane.VERTICAL_SPLIT);

		monitorPanel.setTopComponent(bottonPanel);
		monitorPanel.setBottomComponent(listPanel);
		monitorPanel.setResizeWeight(0.01);

		JSplitPane completePanel = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);

		completePanel.setLeftComponent(monitorPanel);
		completePanel.setRightComponent(dolibarrPanel);
		completePanel.setResizeWeight(0.01);

		setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
		add(completePanel);

	}

	/**
	 * Builds the WebView on the JavaFX thread and wires its engine's listeners. Each listener that
	 * changes a Swing component hands that change to the Swing thread through invokeLater.
	 */
	private void createBrower() {

		Platform.runLater(new Runnable() {
			int counter = 0;

			public void myNewThread(final WebView view) {
				Thread thread = new Thread() {
					@Override
					public void run() {
						System.out.println("myNewThread Running");

						try {
							Thread.sleep(5000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						HTMLElementImpl myinputText = (HTMLElementImpl) view.getEngine().getDocument()
								.getElementById("id-top");
						if (myinputText != null) {
							System.out.println("my inputText exist");
						} else {
							System.out.println("my inputText not exist");
						}
						System.out.println("myNewThread end");
					}
				};
				thread.start();
			}

			@Override
			public void run() {
				WebView view = new WebView();
				System.out.println("new webview");
				// Publishing the engine here is what lets loadURL work. Tasks queued after this
				// one, such as the load queued in main, find the engine already set.
				engine = view.getEngine();

				// 2.添加标题变化监听器
				engine.titleProperty().addListener(new ChangeListener<String>() {
					public void changed(ObservableValue<? extends String> observable, String oldValue,
							final String newValue) {
						SwingUtilities.invokeLater(new Runnable() {
							public void run() {
							}
						});
					}
				});

				// 3.添加一个事件处理，当WebEngine状态栏状态发生变化时执行
				engine.setOnStatusChanged(new EventHandler<WebEvent<String>>() {
					@Override
					public void handle(final WebEvent<String> event) {
						javax.swing.SwingUtilities.invokeLater(new Runnable() {
							public void run() {
								lblStatus.setText(event.getData());
							}
						});
					}
				});

				// 4.当前页面的URL地址发生变化时执行。
				engine.locationProperty().addListener(new ChangeListener<String>() {
					@Override
					public void changed(ObservableValue<? extends String> ov, String oldValue, final String newValue) {
						javax.swing.SwingUtilities.invokeLater(new Runnable() {
							@Override
							public void run() {
								txtURL.setText(newValue);
							}
						});
					}
				});

				// 9.使用WebEngine的workDoneProperty()方法增加监听，来更新进度条。可以用来监听网页加载进度
				engine.getLoadWorker().workDoneProperty().addListener(new ChangeListener<Number>() {
					public void changed(ObservableValue<? extends Number> observableValue, Number oldValue,
							final Number newValue) {
						javax.swing.SwingUtilities.invokeLater(new Runnable() {
							@Override
							public void run() {
								progressBar.setValue(newValue.intValue());
							}
						});
					}
				});

				// 6.网页加载发生错误时执行。错误信息会作为一个消息框来显示。
				engine.getLoadWorker().exceptionProperty().addListener(new ChangeListener<Throwable>() {

					@Override
					public void changed(ObservableValue<? extends Throwable> o, Throwable old, final Throwable value) {
						// The load worker sets the exception of a failed load while it is still
						// RUNNING and only then turns FAILED, so the new exception is the sign.
						if (value != null) {
							SwingUtilities.invokeLater(new Runnable() {
								@Override
								public void run() {
									// The dialog text is the current page address followed by the
									// exception's message.
									JOptionPane.showMessageDialog(panel,
											(value != null)
													? engine.getLocation() + "\n" + value.getMessage()
													: engine.getLocation() + "\nUnexpected error.",
											"Loading error...", JOptionPane.ERROR_MESSAGE);
								}
							});
						}
					}
				});

				// 添加一个监听，当一个新的页面加载时会执行
				engine.getLoadWorker().stateProperty().addListener(new ChangeListener<Worker.State>() {
					// A SUCCEEDED state is where a fully loaded page becomes available. Clicks
					// therefore run only here, and each replay resumes here after a real click has
					// navigated away.
					public void changed(ObservableValue<? extends Worker.State> ov, Worker.State oldState,
							Worker.State newState) {

						System.out.println("enter stateProperty change");
						if (newState == Worker.State.SUCCEEDED) {
						}

						if (newState == Worker.State.SUCCEEDED) {

							// Either mode lets this load replay. The execute-one flag is consumed
							// at once, so the next load stays idle unless run mode is on.
							if (automaticRunningFlag == true || oneExecutionFlag) {

								oneExecutionFlag = false;
								document = engine.getDocument();
								documentEvent = (DocumentEvent) engine.getDocument();
								// log in first when starting from index 0
								if (clickIndex == 0) {
									Element nameField = document.getElementById("username");
									Element passwordField = document.getElementById("password");
									HTMLFormElement loginForm = (HTMLFormElement) engine.getDocument()
											.getElementById("login");
									// Credentials are written into the fields' Value attributes
									// before the login form is submitted. The index then moves to
									// 1, the first click of the list.
									nameField.setAttribute("Value", "administrator");
									passwordField.setAttribute("Value", "PASSWORD_PLACEHOLDER");
									loginForm.submit();
									clickIndex = clickIndex + 1;
								}

								boolean nextClick = true;
								// Replays clicks starting from clickIndex (1-based, so element
								// clickIndex - 1 of the list). Fake and checkbox clicks do not
								// navigate, so the loop keeps going in the same page. A real click
								// sets nextClick to false and ends the loop; the next SUCCEEDED
								// state of the new page resumes from the advanced clickIndex. The
								// loop also ends after the last click of the list.
								while (clickIndex > 0
										&& clickIndex <= clickListPanel.getJList().getModel().getSize()
										&& nextClick) {
									// For example, clickIndex 3 reads model element 2, and an id
									// such as SearchObject_4 gives the click type SearchObject.
									String clickInstanceId = (String) clickListPanel.getJList().getModel()
											.getElementAt(clickIndex - 1);
									// The type keys the feature table. An id with no underscore is
									// used whole as its type.
									String clickType = clickInstanceId.split("_")[0];

									// the next step is to update the selected index
									if (clickIndex < clickListPanel.getJList().getModel().getSize()
											&& clickIndex > 1) {
										clickListPanel.getJList().setSelectedIndex(clickIndex - 1);
									} else {
										int[] indexArray = new int[0];
										clickListPanel.getJList().setSelectedIndices(indexArray);
									}

									System.out.println("clickInstanceId in automaticRunningFlag == true: "
											+ clickInstanceId);
									System.out.println(
											"clickIndex in automaticRunningFlag == true: " + clickIndex);

									// Re-read on every pass. If it is null, the else branch stops
									// the loop without advancing clickIndex, so the same click is
									// tried again on the next SUCCEEDED state.
									document = engine.getDocument();
									if (clickType != null && document != null) {

										System.out
												.println("clickType in automaticRunningFlag: " + clickType);

										System.out.println("document.getDocumentElement(): "
												+ document.getDocumentElement());

										// The element the click acts on is stored under the click
										// type itself as its element name. Its tag_name and
										// element_type, read next, decide how triggerClick fires
										// it.
										Element element = getElementByElementName(
												document.getDocumentElement(), clickType, clickType, null,
												clickInstanceId);

										// get the tag name
										String tagName = clickVSElementVSFeatureVSValue.get(clickType)
												.get(clickType).get("tag_name");
										String clickElementType = clickVSElementVSFeatureVSValue.get(clickType)
												.get(clickType).get("element_type");
										// set the data
										if (clickInstanceVSElementNameVSValue.containsKey(clickInstanceId)) {

											System.out.println(
													"clickInstanceVSElementNameVSValue.containsKey(clickInstanceId");

											for (String elementName : clickInstanceVSElementNameVSValue
													.get(clickInstanceId).keySet()) {

												String attributeTagName = clickVSElementVSFeatureVSValue
														.get(clickType).get(elementName).get("tag_name");
												String elementType = clickVSElementVSFeatureVSValue
														.get(clickType).get(elementName).get("element_type");
												String elementValue = clickInstanceVSElementNameVSValue
														.get(clickInstanceId).get(elementName);
												System.out.println("elementType: " + elementType);

												// attribute setting
												if (elementType.equals("attribute")) {
													System.out.println("elementType equals to attribute");
													Element attributeElement = getElementByElementName(
															document.getDocumentElement(), clickType,
															elementName, null, clickInstanceId);
													// setting value
													if (clickType.equals("BuildObjectIdMapping")) {
														System.out.println("read elements");
														String content = attributeElement.getTextContent();
														logObjectIdVSPageObjectId.put(elementValue, content);
														System.out.println(
																"elementValue in log: " + elementValue);
														System.out.println("content on page: " + content);

													} else if (clickType.equals("SearchObject")
															|| clickType.equals("SearchShipment")) {
														System.out.println("search elements");
														String pageId = logObjectIdVSPageObjectId
																.get(elementValue);
														polulateElement(attributeElement, attributeTagName,
																pageId);
														System.out.println("elementValue: " + elementValue);
														System.out.println("pageId: " + pageId);
														if (pageId == null) {
															JOptionPane.showMessageDialog(null,
																	"Wrong! The searched (page) id is null");
														}
													} else if (clickType.equals("SearchSupplierOrder")
															&& elementName.equals("SearchContent")) {
														System.out.println("search elements");
														String pageId = logObjectIdVSPageObjectId
																.get(elementValue);
														polulateElement(attributeElement, attributeTagName,
																pageId);
														System.out.println("elementValue: " + elementValue);
														System.out.println("pageId: " + pageId);
													} else if (clickType.equals("RemoveAllCustomerInvoiceLines")) {
														System.out.println("remove all invoice lines");
														HTMLElementImpl removeButton = null;
														HTMLElementImpl removeButtonYes = null;
														HTMLElementImpl clickedButton = null;
														boolean existenceFlag = true;
														// Clicks remove and confirm until either button is
														// gone, or until the same remove button is found
														// again after it has been clicked.
														while (existenceFlag) {
															removeButton = (HTMLElementImpl) getElementByElementName(
																	document.getDocumentElement(), clickType,
																	"RemoveAllCustomerInvoiceLines", null,
																	clickInstanceId);
															removeButtonYes = (HTMLElementImpl) getElementByElementName(
																	document.getDocumentElement(), clickType,
																	"RemoveAllCustomerInvoiceLinesYes", null,
																	clickInstanceId);
															// On the first pass clickedButton is null, so the
															// first pair found is clicked. On later passes the
															// loop stops if the remove button found is the node
															// that was just clicked.
															if (removeButton != null && removeButtonYes != null
																	&& !removeButton.isSameNode(clickedButton)) {
																clickedButton = removeButton;
																((JSObject) removeButton).call("click");
																((JSObject) removeButtonYes).call("click");
															} else {
																existenceFlag = false;
															}
														}

													} else {
														System.out.println("populate elements");
														polulateElement(attributeElement, attributeTagName,
																elementValue);
													}
												} else if (elementType.equals("attribute_multiple")) {
													System.out.println("attributeMultiple");
													// List lookups match by containment, so every
													// element whose text or attribute includes the
													// wanted value receives the same value.
													List<Element> attributeElementList = getElementListByElementName(
															document.getDocumentElement(), clickType, elementName,
															null, clickInstanceId);
													for (Element attributeElement : attributeElementList) {
														polulateElement(attributeElement, attributeTagName,
																elementValue);
														System.out.println("elementValue: " + elementValue);

													}

												}
											}

										}

										System.out.println("clickElementType: " + clickElementType);

										// click_fake only fills fields, and click_check clicks but
										// stays on the page; both keep the loop going. click ends
										// this pass and waits for the next load, while any other
										// type neither clicks nor stops the loop.
										if (clickElementType.equals("click_fake")) {
											System.out.println("fake click");
											nextClick = true;
										} else if (clickElementType.equals("click_check")) {
											System.out.println("check box click");
											nextClick = true;
											triggerClick(element, tagName);
										} else if (clickElementType.equals("click")) {
											System.out.println("real click");
											nextClick = false;
											// trigger click
											triggerClick(element, tagName);
											System.out.println("finish real click");
										}

										// The button label shows the index just executed, and the
										// index is then advanced. Once it passes the list size,
										// automatic mode switches off and the while loop ends.
										runButton.setText("run" + "(" + clickIndex + ")");
										clickIndex = clickIndex + 1;
										currentAddress = txtURL.getText();
										previousAddress = currentAddress;
										// With 4 clicks, running index 4 leaves clickIndex at 5.
										// That exceeds the size, which clears run mode, and the
										// while condition then fails.
										if (clickIndex > clickListPanel.getJList().getModel().getSize()) {
											automaticRunningFlag = false;
										}
										System.out.println("finish one step");
									} else {
										nextClick = false;
									}
								}
							}

						}

					}
				});

				// Attaching the scene shows the view inside the Swing panel.
				// setImplicitExit(false) keeps the JavaFX runtime running after its last window
				// closes, so the embedded view stays usable.
				jfxPanel.setScene(new Scene(view));
				Platform.setImplicitExit(false);

			}
		});

	}

	/**
	 * Prints the name and value of every descendant, depth first. The node itself is not printed,
	 * and a node without children prints nothing.
	 */
	public void printNodeInformation(Node node) {

		for (int j = 0; j < node.getChildNodes().getLength(); j++) {

			Node item2 = node.getChildNodes().item(j);

			System.out.println("****************");
			System.out.println("getNodeName:" + item2.getNodeName());
			System.out.println("getNodeValue:" + item2.getNodeValue());

			if (item2.getChildNodes().getLength() > 0) {
				printNodeInformation(item2);

			}

		}

	}

	/**
	 * Resolves one element from its feature row. With no dependency, or when the dependency is the
	 * element the search already starts from, it matches by id, by tag text, by tag and attribute,
	 * or by tag alone, in that order, and takes the element_index-th match (0-based). A parent
	 * direction finds the dependency and then searches inside it; a child direction finds the
	 * dependency and climbs to its nearest ancestor with the wanted tag. It returns null when
	 * nothing matches.
	 */
	public Element getElementByElementName(Element parentElement, String clickType, String elementName,
			String parentElementName, String clickInstanceId) {

		String tagName = clickVSElementVSFeatureVSValue.get(clickType).get(elementName).get("tag_name");
		String tagValue = clickVSElementVSFeatureVSValue.get(clickType).get(elementName).get("tag_value");
		String attributeName = clickVSElementVSFeatureVSValue.get(clickType).get(elementName)
				.get("attribute_name");
		String attributeValue = clickVSElementVSFeatureVSValue.get(clickType).get(elementName)
				.get("attribute_value");
		String elementIndex = clickVSElementVSFeatureVSValue.get(clickType).get(elementName).get("element_index");
		String dependentElementName = clickVSElementVSFeatureVSValue.get(clickType).get(elementName)
				.get("dependency");
		String direction = clickVSElementVSFeatureVSValue.get(clickType).get(elementName).get("direction");

		// element_index must parse as an int even for id lookups, which ignore it; any other text
		// throws NumberFormatException here.
		int index = Integer.parseInt(elementIndex);
		Element element = null;

		System.out.println("elementName: " + elementName);
		System.out.println("dependentElementName: " + dependentElementName);
		System.out.println("parentElementName: " + parentElementName);

		// A dependency equal to parentElementName means the recursive call already starts inside
		// that dependency, which is what ends the recursion.
		if (dependentElementName == null || dependentElementName.equals("null")
				|| dependentElementName.equals(parentElementName)) {

			// retrieve attribute aware value
			if (attributeName.equals("id")) {
				// Id lookups search the whole stored document rather than only parentElement.
				element = document.getElementById(attributeValue);
			}

			// retrieve attribute non aware value
			else if (tagValue != null && !(tagValue.equals("null"))) {

				// dynamic takes the text to match from this instance's recorded value; live first
				// maps that value through logObjectIdVSPageObjectId; any other tag_value is
				// matched literally. In every case the element's whole text content must equal it.
				if (tagValue.equals("dynamic")) {
					System.out.println("dynamic");
					tagValue = clickInstanceVSElementNameVSValue.get(clickInstanceId).get(elementName);
					element = getElementByTagAndContent(parentElement, tagName, tagValue, index);
				} else if (tagValue.equals("live")) {
					System.out.println("live");
					String logValue = clickInstanceVSElementNameVSValue.get(clickInstanceId).get(elementName);
					System.out.println("logValue: " + logValue);
					tagValue = logObjectIdVSPageObjectId.get(logValue);
					System.out.println("tagValue: " + tagValue);
					element = getElementByTagAndContent(parentElement, tagName, tagValue, index);
				} else {
					System.out.println("other");

					element = getElementByTagAndContent(parentElement, tagName, tagValue, index);
				}
			} else if ((attributeName != null & !(attributeName.equals("null")))
					&& (attributeValue != null & !(attributeValue.equals("null")))) {
				element = getElementByTagAndAttributeValue(parentElement, tagName, attributeName,
						attributeValue, index);
			} else {
				// With neither text nor attribute to match, the index picks among all descendants
				// that have the tag; NodeList.item returns null past the end.
				element = (Element) parentElement.getElementsByTagName(tagName).item(index);
			}

			// check not null
			if (element == null) {
				String fatherTagName = parentElement.getTagName();
				System.out.println("fatherTagName: " + fatherTagName);

				System.out.println(
						"cannot fine the corresponding element: " + clickType + "-" + elementName);
				System.out.println("tagName: " + tagName);
				System.out.println("tagValue: " + tagValue);
				System.out.println("attributeName: " + attributeName);
				System.out.println("attributeValue: " + attributeValue);
				System.out.println("elementIndex: " + elementIndex);
			} else {
				System.out.println("find element: " + elementName);
			}
		} else {
			System.out.println("search hierarchy");
			// For example, if A depends on B with direction parent, B is found from parentElement
			// and A is then searched inside B with B's name as parentElementName. A's dependency
			// check therefore passes, and A is matched directly.
			if (direction.equals("parent")) {
				System.out.println("parent: ");
				System.out.println("parentElementName in in parent: " + parentElementName);
				Element dependentElement = getElementByElementName(parentElement, clickType,
						dependentElementName, parentElementName, clickInstanceId);
				System.out.println("get dependentElementName in in parent: " + dependentElementName);

				element = getElementByElementName(dependentElement, clickType, elementName,
						dependentElementName, clickInstanceId);
				System.out.println("get elementName in parent: " + elementName);

			} else if (direction.equals("child")) {
				Element dependentElement = getElementByElementName(parentElement, clickType,
						dependentElementName, parentElementName, clickInstanceId);

				// walk up from the dependent element to the first ancestor with the wanted tag
				boolean reverseFlag = false;
				// Each step climbs one parent and compares its tag, in lower case, with tag_name.
				// Starting from a td with tag_name tr, the first tr above it ends the walk.
				while (reverseFlag == false) {
					element = (Element) dependentElement.getParentNode();
					String tagNameTemp = element.getTagName();

					if (tagName.equals(tagNameTemp.toLowerCase()) == true) {
						reverseFlag = true;
					} else {
						dependentElement = element;
					}

					System.out.println("tagNameTemp in while in child: " + tagNameTemp);

				}
			}
		}

		return element;

	}

	/**
	 * Same feature-driven lookup as getElementByElementName, but it returns every match instead of
	 * one and has no id lookup. Text and attribute matches use containment, and only the parent
	 * direction of a dependency is followed; any other direction returns null.
	 */
	public List<Element> getElementListByElementName(Element parentElement, String clickType, String elementName,
			String parentElementName, String clickInstanceId) {

		String tagName = clickVSElementVSFeatureVSValue.get(clickType).get(elementName).get("tag_name");
		String tagValue = clickVSElementVSFeatureVSValue.get(clickType).get(elementName).get("tag_value");
		String attributeName = clickVSElementVSFeatureVSValue.get(clickType).get(elementName)
				.get("attribute_name");
		String attributeValue = clickVSElementVSFeatureVSValue.get(clickType).get(elementName)
				.get("attribute_value");
		String elementIndex = clickVSElementVSFeatureVSValue.get(clickType).get(elementName).get("element_index");
		String dependentElementName = clickVSElementVSFeatureVSValue.get(clickType).get(elementName)
				.get("dependency");
		String direction = clickVSElementVSFeatureVSValue.get(clickType).get(elementName).get("direction");

		int index = Integer.parseInt(elementIndex);
		List<Element> elementList = null;
		Element element = null;

		System.out.println("elementName: " + elementName);
		System.out.println("dependentElementName: " + dependentElementName);
		System.out.println("parentElementName: " + parentElementName);

		if (dependentElementName == null || dependentElementName.equals("null")
				|| dependentElementName.equals(parentElementName)) {

			// retrieve attribute non aware value
			if (tagValue != null && !(tagValue.equals("null"))) {

				if (tagValue.equals("dynamic")) {
					System.out.println("dynamic");
					tagValue = clickInstanceVSElementNameVSValue.get(clickInstanceId).get(elementName);
					elementList = getElementListByTagAndContent(parentElement, tagName, tagValue);
				} else if (tagValue.equals("live")) {
					System.out.println("live");
					String logValue = clickInstanceVSElementNameVSValue.get(clickInstanceId).get(elementName);
					System.out.println("logValue: " + logValue);
					tagValue = logObjectIdVSPageObjectId.get(logValue);
					System.out.println("tagValue: " + tagValue);
					elementList = getElementListByTagAndContent(parentElement, tagName, tagValue);
				} else {
					System.out.println("other");
					elementList = getElementListByTagAndContent(parentElement, tagName, tagValue);
				}
			} else if ((attributeName != null & !(attributeName.equals("null")))
					&& (attributeValue != null & !(attributeValue.equals("null")))) {
				elementList = getElementListByTagAndAttributeValue(parentElement, tagName, attributeName,
						attributeValue);
			} else {
				// A NodeList is not a List, so its elements are copied into one.
				NodeList elements = parentElement.getElementsByTagName(tagName);
				elementList = new ArrayList<Element>();
				for (int i = 0; i < elements.getLength(); i++) {
					elementList.add((Element) elements.item(i));
				}
			}

			// check not null
			if (elementList == null) {
				String fatherTagName = parentElement.getTagName();
				System.out.println("fatherTagName: " + fatherTagName);

				System.out.println(
						"cannot fine the corresponding element: " + clickType + "-" + elementName);
				System.out.println("tagName: " + tagName);
				System.out.println("tagValue: " + tagValue);
				System.out.println("attributeName: " + attributeName);
				System.out.println("attributeValue: " + attributeValue);
				System.out.println("elementIndex: " + elementIndex);
			} else {
				System.out.println("find element list: " + elementList.size());
			}
		} else {
			System.out.println("search hierarchy");
			if (direction.equals("parent")) {
				System.out.println("parent: ");
				System.out.println("parentElementName in in parent: " + parentElementName);
				Element dependentElement = getElementByElementName(parentElement, clickType,
						dependentElementName, parentElementName, clickInstanceId);
				System.out.println("get dependentElementName in in parent: " + dependentElementName);

				elementList = getElementListByElementName(dependentElement, clickType, elementName,
						dependentElementName, clickInstanceId);
				System.out.println("get elementName in parent: " + elementName);

			}
		}

		return elementList;

	}

	/**
	 * Writes value into element according to type: an input gets its Value attribute, a span or
	 * textarea gets its text, and a select picks the first option whose text contains value. Any
	 * other type leaves the element as it is, and a null element brings up an error dialog
	 * instead.
	 */
	public void polulateElement(Element element, String type, String value) {

		if (element != null) {
			// set the data according to the type of DOM element
			System.out.println("type: " + type);
			System.out.println("value: " + value);
			if (type.equals("input")) {
				element.setAttribute("Value", value);
			} else if (type.equals("span") || type.equals("textarea")) {
				element.setTextContent(value);
			} else if (type.equals("select")) {

				HTMLSelectElement selection = (HTMLSelectElement) element;
				HTMLCollection operations = selection.getOptions();
				// The labelled block lets the break stop at the first match. With options A1 and
				// A2 and the value A, index 0 is selected.
				loop: {
					for (int i = 0; i < operations.getLength(); i++) {
						// The WebView's DOM has no native item() on the options collection;
						// the select element's own item(i) is the same option.
						Node operation = ((HTMLSelectElementImpl) selection).item(i);
						String content = operation.getTextContent();
						if (content.contains(value)) {
							selection.setSelectedIndex(i);
							break loop;
						}
					}
				}
			}

		} else {
			JOptionPane.showMessageDialog(this, "Wrong! Could not find the element!");
		}
	}

	/**
	 * A form is submitted, and anything else gets the DOM's own click through JSObject, as the
	 * WebView's DOM has no native click() on inputs and buttons.
	 */
	public void triggerClick(Element element, String type) {
		if (type.equals("form")) {
			System.out.println("click is of form: ");
			HTMLFormElement clickElement = (HTMLFormElement) element;
			clickElement.submit();
		} else {
			System.out.println("click is not of form: ");
			((JSObject) element).call("click");
		}

		System.out.println("finish trigger click");

	}

	/* the following is to retrieve element from document you select */
	public Element getElementByTag(Document document, String tagName, int index) {
		Element element = null;
		NodeList inputElements = document.getElementsByTagName(tagName);
		List<Element> satisfiedElementList = new ArrayList<Element>();
		for (int i = 0; i < inputElements.getLength(); i++) {
			Element elementCandidate = (Element) inputElements.item(i);
			satisfiedElementList.add(elementCandidate);
		}

		if (satisfiedElementList.size() > index) {
			element = satisfiedElementList.get(index);
		}

		return element;
	}

	/**
	 * Finds the first table whose class is noborder, then its first row holding a link whose whole
	 * text equals a fixed string, and sets the Value attribute of that row's first text input to
	 * 6.
	 */
	public Element getElementFromTable() {

		Element tableElement = getElementByTagAndAttributeValue(document, "table", "class", "noborder", 0);

		if (tableElement == null) {
			System.out.println("cannot fine tableElement");
		} else {
			System.out.println("find tableElement");
		}

		Element targetRow = null;

		loop1: {
			// getElementsByTagName returns descendants at any depth, so rows of nested tables are
			// counted too.
			for (int i = 0; i < tableElement.getElementsByTagName("tr").getLength(); i++) {

				Element tableRow = (Element) tableElement.getElementsByTagName("tr").item(i);
				if (tableRow == null) {
					System.out.println("cannot fine tableRow: " + i);
				} else {
					System.out.println("find tableRow: " + i);
				}

				Element elementKey = getElementByTagAndContent(tableRow, "a", "p009", 0);
				if (elementKey == null) {
					System.out.println("cannot fine elementKey: ");
				} else {
					System.out.println("find elementKey: ");
				}

				if (elementKey != null) {
					targetRow = tableRow;
					break loop1;
				}
			}
		}

		Element element = null;
		if (targetRow != null) {
			element = getElementByTagAndAttributeValue(targetRow, "input", "type", "text", 0);

			if (element == null) {
				System.out.println("cannot fine element: ");
			} else {
				System.out.println("find element: ");
			}
		}

		element.setAttribute("Value", "6");
		return element;
	}

	/**
	 * Document-wide form of the element overload: it collects elements whose whole text content
	 * equals textContent and returns the index-th one, or null.
	 */
	public Element getElementByTagAndContent(Document document, String tagName, String textContent, int index) {

		Element element = null;
		NodeList inputElements = document.getElementsByTagName(tagName);
		List<Element> satisfiedElementList = new ArrayList<Element>();
		for (int i = 0; i < inputElements.getLength(); i++) {
			Element elementCandidate = (Element) inputElements.item(i);
			String nodeText = elementCandidate.getTextContent();
			if (nodeText != null && nodeText.equals(textContent)) {
				satisfiedElementList.add(elementCandidate);
			}
		}

		if (satisfiedElementList.size() > index) {
			element = satisfiedElementList.get(index);
		}

		return element;
	}

	/**
	 * Text content joins the text of every descendant, so an element matches only when its entire
	 * text, whitespace included, equals textContent; a link reading " Save " does not match Save.
	 */
	public Element getElementByTagAndContent(Element parentElement, String tagName, String textContent,
			int index) {

		Element element = null;
		NodeList inputElements = parentElement.getElementsByTagName(tagName);
		List<Element> satisfiedElementList = new ArrayList<Element>();
		for (int i = 0; i < inputElements.getLength(); i++) {
			Element elementCandidate = (Element) inputElements.item(i);
			String nodeText = elementCandidate.getTextContent();
			if (nodeText != null && nodeText.equals(textContent)) {
				satisfiedElementList.add(elementCandidate);
			}
		}

		if (satisfiedElementList.size() > index) {
			element = satisfiedElementList.get(index);
		}

		return element;
	}

	/**
	 * Unlike the single-element lookup, containment is enough, and every match is returned in
	 * document order; an empty list means none matched.
	 */
	public List<Element> getElementListByTagAndContent(Element parentElement, String tagName,
			String textContent) {

		NodeList inputElements = parentElement.getElementsByTagName(tagName);
		List<Element> satisfiedElementList = new ArrayList<Element>();
		for (int i = 0; i < inputElements.getLength(); i++) {
			Element elementCandidate = (Element) inputElements.item(i);
			String nodeText = elementCandidate.getTextContent();
			System.out.println("nodeText in getElementByTagAndContent: " + nodeText);
			if (nodeText != null && nodeText.contains(textContent)) {
				satisfiedElementList.add(elementCandidate);
			}
		}

		return satisfiedElementList;
	}

	/**
	 * Exact match on one attribute across the whole document; it returns the index-th match
	 * (0-based) or null.
	 */
	public Element getElementByTagAndAttributeValue(Document document, String tagName, String attributeName,
			String attributeValue, int index) {

		Element element = null;
		NodeList elements = document.getElementsByTagName(tagName);
		List<Element> satisfiedElementList = new ArrayList<Element>();

		for (int i = 0; i < elements.getLength(); i++) {
			Element elementCandidate = (Element) elements.item(i);
			String realValue = elementCandidate.getAttribute(attributeName);
			if (realValue != null && realValue.equals(attributeValue)) {
				satisfiedElementList.add(elementCandidate);
			}
		}

		if (satisfiedElementList.size() > index) {
			element = satisfiedElementList.get(index);
		}

		return element;
	}

	/**
	 * Same exact match, limited to the descendants of parentElement; parentElement itself is never
	 * a candidate.
	 */
	public Element getElementByTagAndAttributeValue(Element parentElement, String tagName, String attributeName,
			String attributeValue, int index) {

		Element element = null;
		NodeList elements = parentElement.getElementsByTagName(tagName);
		List<Element> satisfiedElementList = new ArrayList<Element>();

		for (int i = 0; i < elements.getLength(); i++) {
			Element elementCandidate = (Element) elements.item(i);
			String realValue = elementCandidate.getAttribute(attributeName);
			if (realValue != null && realValue.equals(attributeValue)) {
				satisfiedElementList.add(elementCandidate);
			}
		}

		if (satisfiedElementList.size() > index) {
			element = satisfiedElementList.get(index);
		}

		return element;
	}

	/**
	 * Containment match, so the wanted value button also matches an attribute reading button
	 * butAction, and every match is returned.
	 */
	public List<Element> getElementListByTagAndAttributeValue(Element parentElement, String tagName,
			String attributeName, String attributeValue) {

		NodeList elements = parentElement.getElementsByTagName(tagName);
		List<Element> satisfiedElementList = new ArrayList<Element>();

		for (int i = 0; i < elements.getLength(); i++) {
			Element elementCandidate = (Element) elements.item(i);
			String realValue = elementCandidate.getAttribute(attributeName);
			if (realValue != null && realValue.contains(attributeValue)) {
				satisfiedElementList.add(elementCandidate);
			}
		}

		return satisfiedElementList;
	}

	/**
	 * Selects the first option of the select with this id whose text contains textContent; an id
	 * that does not name a select fails the cast.
	 */
	public void setSelectionByIdAndContent(Document document, String id, String textContent) {
		final HTMLSelectElement selection = (HTMLSelectElement) document.getElementById(id);
		final HTMLCollection operations = selection.getOptions();
		loop: {
			for (int i = 0; i < operations.getLength(); i++) {
				Node operation = operations.item(i);
				String content = operation.getTextContent();
				if (content.contains(textContent)) {
					selection.setSelectedIndex(i);
					break loop;
				}
			}
		}
	}

	/**
	 * Sets any named attribute on the element with this id, so the id must exist in the document.
	 */
	public void setValueById(Document document, String id, String inputName, String inputValue) {
		Element element = document.getElementById(id);
		element.setAttribute(inputName, inputValue);
	}

	/**
	 * Sets inputName on the index-th element whose attributeName equals attributeValue; if there
	 * are fewer than index + 1 matches, nothing changes.
	 */
	public void setValueByTagAndAttributeValue(Document document, String tagName, String attributeName,
			String attributeValue, String inputName, String inputValue, int index) {

		NodeList elements = document.getElementsByTagName(tagName);
		List<Element> satisfiedElementList = new ArrayList<Element>();

		for (int i = 0; i < elements.getLength(); i++) {
			Element element = (Element) elements.item(i);
			String realValue = element.getAttribute(attributeName);
			System.out.println("attribute realValue: " + realValue);

			if (realValue != null && realValue.equals(attributeValue)) {
				satisfiedElementList.add(element);
			}
		}

		if (satisfiedElementList.size() > index) {
			satisfiedElementList.get(index).setAttribute(inputName, inputValue);
		}
	}

	/**
	 * Same as setValueByTagAndAttributeValue, except that the attribute only needs to contain
	 * attributeValue.
	 */
	public void setValueByTagAndAttributeValueContainment(Document document, String tagName, String attributeName,
			String attributeValue, String inputName, String inputValue, int index) {

		NodeList elements = document.getElementsByTagName(tagName);
		List<Element> satisfiedElementList = new ArrayList<Element>();

		for (int i = 0; i < elements.getLength(); i++) {
			Element element = (Element) elements.item(i);
			String realValue = element.getAttribute(attributeName);
			System.out.println("attribute realValue: " + realValue);

			if (realValue != null && realValue.contains(attributeValue)) {
				satisfiedElementList.add(element);
			}
		}

		if (satisfiedElementList.size() > index) {
			satisfiedElementList.get(index).setAttribute(inputName, inputValue);
		}
	}

	public void loadURL(final String url) {
		System.out.println("loadURL");
		Platform.runLater(new Runnable() {
			@Override
			public void run() {
				String tmp = toURL(url);
				System.out.println("run");
				if (tmp == null) {
					tmp = toURL("http://" + url);
				}
				if (engine == null) {
					System.out.println("empty");
				} else {
					System.out.println("not empty: " + tmp);
					engine.load(tmp);
				}
			}
		});
	}

	/**
	 * Returns the external form of the parsed URL, or null when java.net.URL rejects the string,
	 * such as one with no known protocol.
	 */
	private static String toURL(String str) {
		try {
			return new URL(str).toExternalForm();
		} catch (MalformedURLException exception) {
			return null;
		}
	}

	public static void main(String[] args) {
		// The panel has no plugin, so its replay lists stay empty, and updateRunningPanel, which
		// needs the plugin, must not be called on it.
		RunDolibarrPanel browser = new RunDolibarrPanel(null);
		browser.setVisible(true);
		// This load is queued after the task createBrower queued in the constructor, so the engine
		// already exists when the load runs.
		browser.loadURL("http://localhost:81/dolibarr/");

		JFrame frame = new JFrame();
		frame.add(browser);
		frame.setVisible(true);
		frame.setPreferredSize(new Dimension(1024, 600));
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.pack();
	}

}

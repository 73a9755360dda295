/*
 * Opens a paint window with a toolbar above a white drawing panel. The toolbar holds five
 * exclusive tool buttons, a fill checkbox and three red, green and blue scroll bars. One object
 * listens to all of its own widgets. Item events set the tool number f and the fill switch, scroll
 * events rebuild the pen colour c, and mouse events draw on the bottom panel. A press stores the
 * start point and clears flag, drags draw a live preview in XOR mode, and the release draws the
 * final shape. main here opens no window; it only prints a number list formatted as a range or a
 * comma list.
 */
package org.ralvovik.ocbc.models.impl;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollBar;

/**
 * The frame is also the listener for every control, so all handlers share the fields below through
 * this one instance.
 */
public class labelText extends JFrame implements MouseListener,MouseMotionListener,AdjustmentListener,ItemListener{
	JFrame frame=new JFrame();
	JPanel p1=new JPanel();   //第一个面板
	JPanel p2=new JPanel();   //第二个面板
	JPanel bottom=new JPanel();   //最下面的画板
	JPanel top=new JPanel();   //工具面板，包括上面两个面板
	ImageIcon icon1=new ImageIcon("src\\huaban\\picture\\c1.jpg");   //画曲线
	ImageIcon icon2=new ImageIcon("src\\huaban\\picture\\c2.jpg");   //画直线
	ImageIcon icon3=new ImageIcon("src\\huaban\\picture\\c3.jpg");   //画圆
	ImageIcon icon4=new ImageIcon("src\\huaban\\picture\\c4.jpg");   //矩形
	ImageIcon icon5=new ImageIcon("src\\huaban\\picture\\c5.jpg");   //橡皮皮擦
	ImageIcon icon6=new ImageIcon("src\\huaban\\picture\\c6.jpg");   //填充按钮
	ButtonGroup g=new ButtonGroup();   //单选按钮组
	JRadioButton op1=new JRadioButton(icon1,true);   //单选按钮1,图标为曲线
	JRadioButton op2=new JRadioButton(icon2,false);
	JRadioButton op3=new JRadioButton(icon3,false);
	JRadioButton op4=new JRadioButton(icon4,false);
	JRadioButton op5=new JRadioButton(icon5,false);
	JCheckBox op6=new JCheckBox(icon6);   //复选框
	Color c=Color.black;   //画笔颜色
	Color c1=Color.white;   //背景颜色
	/**
	 * Values 1 to 5 are assigned only in itemStateChanged; any other value makes both mouse
	 * handlers fall through to default and draw nothing.
	 */
	int f=1;   //所选图形的编号
	int sx,sy;   //鼠标起点的X、Y坐标
	/**
	 * These keep the end point of the preview last drawn, so the next drag event can redraw that
	 * same shape to remove it before moving on.
	 */
	int x,y;   //鼠标终点的X、Y坐标
	boolean fill=false;   //设置是否填充,默认为空心
	/**
	 * False until the first drag after a press has drawn a preview; while true, each drag first
	 * removes the previous preview.
	 */
	boolean flag=false;   //是否画图形的标志
	/**
	 * With value 251, extent 4 and max 255, a bar can reach at most 255 - 4 = 251, so every
	 * channel stays inside the 0..255 that Color accepts. The pen stays black until a bar is first
	 * moved.
	 */
	JScrollBar r1=new JScrollBar(JScrollBar.HORIZONTAL,251,4,0,255);   //红色
	JScrollBar g1=new JScrollBar(JScrollBar.HORIZONTAL,251,4,0,255);    //绿色
	JScrollBar b1=new JScrollBar(JScrollBar.HORIZONTAL,251,4,0,255);    //蓝色
	public labelText(){
		Image icon=Toolkit.getDefaultToolkit().getImage("src\\huaban\\picture\\c6.jpg");
		frame.setIconImage(icon);
		getContentPane().setLayout(new BorderLayout());
		bottom.setBackground(Color.white);    //最下面的画板背景是白色
		p1.setLayout(new FlowLayout());    //第一个面板的布局是流布局
		p1.setBackground(Color.white);    //第一个面板的背景是白色
		p2.setLayout(new GridLayout(1,3));    //第二个面板是网格布局
		p2.add(r1);
		p2.add(g1);
		p2.add(b1);    //往第二个面板中添加滚动条
		r1.setBackground(Color.red);
		g1.setBackground(Color.green);
		b1.setBackground(Color.blue);
		/*
		JScrollBar(orientation,value,extent,min,max)
		orientation:表示滚动条是水平还是垂直
		value:表示滚动块的初始位置
		extent:表示滚动块的长度
		min:表示滚动区间的最小值
		max:表示滚动区间的最大值
		*/
		op1.setBackground(c1);
		op2.setBackground(c1);
		op3.setBackground(c1);
		op4.setBackground(c1);
		op5.setBackground(c1);
		op6.setBackground(c1);    //将画笔按钮和填充复选框背景设置为当前背景
		g.add(op1);
		g.add(op2);
		g.add(op3);
		g.add(op4);
		g.add(op5);    //向按钮组中添加单选按钮
		p1.add(op1);
		p1.add(op2);
		p1.add(op3);
		p1.add(op4);
		p1.add(op5);
		p1.add(op6);    //往第一个面板中添加图形类型单选按钮和复选框
		top.setLayout(new GridLayout(2,1,10,5));
		top.add(p1);
		top.add(p2);    //往工具面板中添加两个面板
		op6.addItemListener(this);   //给填充的复选框添加改变选择事件监听器
		r1.addAdjustmentListener(this);   //给滚动条添加滚动条监听器
		g1.addAdjustmentListener(this);
		b1.addAdjustmentListener(this);
		op1.addItemListener(this);  //给各个工具按钮添加改变选择事件监听器
		op2.addItemListener(this);  
		op3.addItemListener(this);  
		op4.addItemListener(this);  
		op5.addItemListener(this);  
		bottom.addMouseListener(this);  //往底板添加鼠标监听器
		bottom.addMouseMotionListener(this);
		getContentPane().add(top,BorderLayout.NORTH);
		getContentPane().add(bottom, BorderLayout.CENTER);     //最下面的画板居中显示
		setTitle("画板");     //设置标题
		setSize(800,500);     //设置窗体大小
		setVisible(true);     //设置窗体可见
		setLocationRelativeTo(null);     //设置在屏幕中间显示
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);     //设置默认关闭方式
	}
	@Override
	public void mousePressed(MouseEvent e) {    //鼠标监听器事件
		// Cleared on each press so the first drag of a new gesture draws without trying to erase a
		// preview from the last one.
		flag=false;
		sx=e.getX();    //获取当前鼠标的横坐标
		sy=e.getY();    //获取当前鼠标的纵坐标
	}
	//松开鼠标时实现具体功能
	@Override
	public void mouseReleased(MouseEvent e) {    //鼠标松开
		// Each event gets a fresh Graphics from the panel, so the XOR mode set during drags does
		// not carry over and this final shape is drawn in normal paint mode.
		Graphics g = bottom.getGraphics();
		switch (f) {
		case 2:   //选择2时画直线
			if (flag)
				g.drawLine(sx, sy, x, y);
			x = e.getX();
			y = e.getY();
			g.setColor(c);     //设置颜色
			g.drawLine(sx, sy, x, y);
			break;
		case 3:    //选择3时画圆
		case 4:    //选择4时画矩形
			x = e.getX();
			y = e.getY();
			// The top-left corner is the smaller coordinate on each axis, and the size is the
			// absolute difference. For example, sx=100 and x=40 give x0=40 and width 60, so a drag
			// up or left still draws.
			int x0 = (x > sx ? sx : x);
			int y0 = (y > sy ? sy : y);
			g.setColor(c);
			if (!fill) {    //是否填充
				if (f == 3)
					g.drawOval(x0, y0, Math.abs(x - sx), Math.abs(y - sy));
				else
					g.drawRect(x0, y0, Math.abs(x - sx), Math.abs(y - sy));
			} else {
				if (f == 3)
					g.fillOval(x0, y0, Math.abs(x - sx), Math.abs(y - sy));
				else
					g.fillRect(x0, y0, Math.abs(x - sx), Math.abs(y - sy));
			}
			break;
		case 5:    //选择橡皮的时候画白色矩形
			g.setColor(Color.white);// 设置Graphics的画笔颜色
			x = e.getX();
			y = e.getY();
			int x1 = (x > sx ? sx : x);   //x1表示矩形左上角x坐标
			int y1 = (y > sy ? sy : y);   //y1表示矩形左上角y坐标
			g.fillRect(x1, y1, Math.abs(x - sx), Math.abs(y - sy));
			// drawRect reaches one pixel further right and down than fillRect, so this also covers
			// the outline that the drag preview drew.
			g.drawRect(x1, y1, Math.abs(x - sx), Math.abs(y - sy));
			break;
		default:
		}
	}
	@Override
	public void mouseEntered(MouseEvent e) {
		
	}
	@Override
	public void mouseExited(MouseEvent e) {
		
	}
	@Override
	public void mouseClicked(MouseEvent e) {
		
	}
	@Override
	public void mouseMoved(MouseEvent e) {
	}
	//拖动鼠标时实现不同功能
	@Override
	public void mouseDragged(MouseEvent e) {
		Graphics g =bottom.getGraphics();
		switch(f)
		{
		case 1:     //画曲线的情况
			x=e.getX();
			y=e.getY();
			g.setColor(c);     //设置颜色
			g.drawLine(sx, sy, x, y);
			// Moving the start to the current point makes each drag event add one short segment,
			// so the curve follows the mouse as a chain of lines.
			sx=x;
			sy=y;
			break;
		case 2:    //画直线的情况
			g.setColor(c);    //设置颜色
			if (!flag) {    //flag为假时执行下列语句 
				x=e.getX();    //得到在底板上点击的坐标
				y=e.getY();
				g.drawLine(sx,sy,x,y);    //画线
				flag = true;
			}  else {
				// In XOR mode against white, a pixel p becomes p ^ c ^ white, so redrawing the old
				// line turns its pen-coloured pixels back to white. Drawing the new line then
				// turns white pixels into pen colour.
				g.setXORMode(Color.white);    //设置异或模式
				g.drawLine(sx, sy, x, y);
				x = e.getX();    //重置坐标点，x,y
				y = e.getY();
				g.drawLine(sx, sy, x, y);
			}
			break;
		case 3:   //画圆或矩形的情况
		case 4:
			g.setColor(c);
			if (!flag) {
				x = e.getX();
				y = e.getY();
				int x0= (x > sx ? sx : x);
				int y0 = (y > sy ? sy : y);
				if (!fill) {    //如果是空心
					if (f == 3)    //圆
						g.drawOval(x0, y0, Math.abs(x - sx), Math.abs(y - sy));
					else    //长方形
						g.drawRect(x0, y0, Math.abs(x - sx), Math.abs(y - sy));
				} else {    //如果是填充
					if (f == 3)
						g.fillOval(x0, y0, Math.abs(x - sx), Math.abs(y - sy));
					else
						g.fillRect(x0, y0, Math.abs(x - sx), Math.abs(y - sy));
				}
				flag = true;
			} else {
				// Same erase-then-draw step as the line case: the shape at the stored x and y is
				// redrawn to remove it, then x and y move and the new shape is drawn.
				g.setXORMode(Color.white);
				int x0 = (x > sx ? sx : x);
				int y0= (y > sy ? sy : y);
				if (!fill) {
					if (f == 3)
						g.drawOval(x0, y0, Math.abs(x - sx), Math.abs(y - sy));
					else
						g.drawRect(x0, y0, Math.abs(x - sx), Math.abs(y - sy));
				} else {
					if (f == 3)
						g.fillOval(x0, y0, Math.abs(x - sx), Math.abs(y - sy));
					else
						g.fillRect(x0, y0, Math.abs(x - sx), Math.abs(y - sy));
				}
				x= e.getX();
				y = e.getY();
				x0= (x > sx ? sx : x);
				y0 = (y > sy ? sy : y);
				if (!fill) {
					if (f == 3)
						g.drawOval(x0, y0, Math.abs(x - sx), Math.abs(y - sy));
					else
						g.drawRect(x0, y0, Math.abs(x - sx), Math.abs(y - sy));
				} else {
					if (f == 3)
						g.fillOval(x0, y0, Math.abs(x - sx), Math.abs(y - sy));
					else
						g.fillRect(x0, y0, Math.abs(x - sx), Math.abs(y - sy));
				}
			}
			break;
		case 5:   //画矩形的情况(橡皮)
			// The eraser preview is only an outline in the pen colour; the white fill happens on
			// release.
			g.setColor(c);
			if (!flag) {
				x = e.getX();
				y = e.getY();
				int x0 = (x > sx ? sx : x);
				int y0 = (y > sy ? sy : y);
				g.drawRect(x0, y0, Math.abs(x - sx), Math.abs(y - sy));
				flag = true;
			} else {
				g.setXORMode(Color.white);
				int x0= (x > sx ? sx : x);
				int y0= (y > sy ? sy : y);
				g.drawRect(x0, y0, Math.abs(x - sx), Math.abs(y - sy));
				x = e.getX();
				y = e.getY();
				x0 = (x > sx ? sx : x);
				y0 = (y > sy ? sy : y);
				g.drawRect(x0, y0, Math.abs(x - sx), Math.abs(y - sy));
			}
			break;
		default:
		}
		
	}
	@Override
	public void adjustmentValueChanged(AdjustmentEvent e) {   //滚动条事件监听器
		// Pen colour and button background get the same RGB from the three bars; the drawing
		// panel's background is left unchanged.
		c=new Color(r1.getValue(), g1.getValue(), b1.getValue());   //c为画笔颜色和背景颜色
		c1=new Color(r1.getValue(), g1.getValue(), b1.getValue());
		r1.setBackground(new Color(r1.getValue(),0,0));   //设置各滚动条的背景
		g1.setBackground(new Color(0, g1.getValue(), 0));
		b1.setBackground(new Color(0, 0, b1.getValue()));
		p1.setBackground(c);   //修改第一个面板的背景颜色
		op1.setBackground(c1);   //往各工具按钮及填充复选框背景设置为画笔颜色
		op2.setBackground(c1);
		op3.setBackground(c1);
		op4.setBackground(c1);
		op5.setBackground(c1);
		op6.setBackground(c1);
	}
	@Override
	public void itemStateChanged(ItemEvent e) {
		// Only op6 is a checkbox, and it sets fill alone. Any other source is cast to
		// JRadioButton, which holds because only op1 to op5 and op6 are registered with this
		// listener.
		if (e.getItemSelectable() instanceof JCheckBox) {    //如果事件源是复选框
			JCheckBox temp = (JCheckBox) e.getItemSelectable();    //获取事件源的引用返回到 temp 中
			fill = temp.isSelected();    //获取填充框状态
		} else {
			JRadioButton temp = (JRadioButton) e.getItemSelectable();    //获得事件源，赋值给temp
			if (temp == op1) 
				f = 1;
			else if (temp == op2) 
				f = 2;
			else if (temp == op3) 
				f = 3;
			else if (temp == op4) 
				f = 4;
			else if (temp == op5) 
				f = 5;
		}
		
	}
	public static void main(String args[]) {       //主函数
		// The inputs are fixed, and a single formatted string is printed.
		int valueType = 2;
		int startValue =  1;
		int endValue = 3;
		String cardinalityDisplay = null;
		List<Integer> valueList = new ArrayList<Integer>();
		int firstValue = 34;
		valueList.add(firstValue);
		valueList.add(9);
		valueList.add(23);
		

        // With valueType 2 the loop joins the list as 34, then ",9", then ",23", printing 34,9,23.
        // valueType 0 would print 1..*.
        if (valueType == 0) {
            cardinalityDisplay = startValue + "..*";
        } else if (valueType == 1) {
            // Adjacent bounds print as a pair, so start 2 and end 3 give 2,3; here start 1 and end
            // 3 give 1..3.
            if (startValue == endValue - 1) {
                cardinalityDisplay =  startValue + "," + endValue;
            } else {
                cardinalityDisplay =  startValue + ".." + endValue;
            }
        } else if (valueType == 2) {
            // get(0) needs a non-empty list; three values are added above.
            cardinalityDisplay = valueList.get(0).toString();
            for (int i = 1; i < valueList.size(); i++) {
                cardinalityDisplay += "," + valueList.get(i);
            }
        }
        System.out.println(cardinalityDisplay);
		
		
	}

}
